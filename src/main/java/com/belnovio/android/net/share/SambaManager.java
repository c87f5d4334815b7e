package com.belnovio.android.net.share;

import com.belnovio.android.util.SqlDatabase;
import com.belnovio.android.util.Utility;

import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jcifs.smb.NtStatus;
import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbAuthException;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.util.transport.TransportException;

/**
 * The Samba devices the user added by path (table SambaDevice), and the checks that a path can be
 * opened. SMB goes through jcifs (SMB1). A failed check leaves an errno-style code in ErrorCode:
 * 13 or 1 when a login is needed or refused, 60 on a timeout, other values for server errors.
 */
public final class SambaManager implements NetShareDeviceProxy.Manager {
    static final int ERROR_NONE = 0;
    /** The login worked but the server refuses this path. */
    static final int ERROR_PERMISSION = 1;
    /** The share or path does not exist. */
    static final int ERROR_NOT_FOUND = 2;
    static final int ERROR_IO = 5;
    /** A login is needed, or the one given was refused. */
    static final int ERROR_ACCESS = 13;
    static final int ERROR_TIMEOUT = 60;
    static final int ERROR_REFUSED = 61;
    static final int ERROR_HOST = 65;

    /**
     * Code of the last failed check, set just before it returns false. Shared by all threads:
     * read it right after the call.
     */
    public static volatile int ErrorCode = ERROR_NONE;

    private static SambaManager instance = null;

    static {
        // Short timeouts: the checks run while the user waits, some on the UI thread.
        jcifs.Config.setProperty("jcifs.smb.client.connTimeout", "5000");
        jcifs.Config.setProperty("jcifs.smb.client.responseTimeout", "10000");
        jcifs.Config.setProperty("jcifs.smb.client.soTimeout", "15000");
        jcifs.Config.setProperty("jcifs.smb.client.dfs.disabled", "true");
    }

    private final ArrayList<SambaDevice> devices = new ArrayList<SambaDevice>();
    private volatile NetShareDeviceProxy.OnNetShareDeviceChangeListener listener = null;
    private boolean started = false;

    private SambaManager() {
    }

    public static synchronized SambaManager getInstance() {
        if (instance == null)
            instance = new SambaManager();
        return instance;
    }

    /** Reads the added devices from the database. Blocks briefly on the database. */
    public void start() {
        synchronized (devices) {
            started = true;
        }
        loadDevices();
    }

    /** Forgets the devices; nothing is reported, as this runs when the app closes. */
    public void stop() {
        synchronized (devices) {
            started = false;
            devices.clear();
        }
    }

    /**
     * Reads the devices again, e.g. after the saved passwords were cleared; devices that stay
     * are kept as they are.
     */
    public void reStart() {
        synchronized (devices) {
            started = true;
        }
        loadDevices();
    }

    /** Re-reads the devices after a network change; Samba devices are not discovered. */
    public void checkNetwork() {
        boolean run;
        synchronized (devices) {
            run = started;
        }
        if (run)
            Utility.runInBackground(new ReloadTask(this));
    }

    /**
     * Forgets the devices and reads them again, so each is reported anew (the home screen
     * rebuilds its list before it refreshes).
     */
    @Override
    public void refresh() {
        ArrayList<SambaDevice> removed;
        synchronized (devices) {
            if (!started)
                return;
            removed = new ArrayList<SambaDevice>(devices);
            devices.clear();
        }
        NetShareDeviceProxy.OnNetShareDeviceChangeListener l = listener;
        if (l != null) {
            for (SambaDevice device : removed)
                l.onRemoveDevice(device);
        }
        loadDevices();
    }

    @Override
    public List<NetShareDevice> getShareDevice() {
        synchronized (devices) {
            return new ArrayList<NetShareDevice>(devices);
        }
    }

    @Override
    public void setDeviceChangeListener(NetShareDeviceProxy.OnNetShareDeviceChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the path (normalised to "smb://host/share/dir") as a device and reports it; a path
     * stored already gives its device. Null without a database.
     */
    public SambaDevice addNewDevice(String path) {
        String normalized = normalizePath(path);
        if (normalized.length() <= "smb://".length())
            return null;
        synchronized (devices) {
            for (SambaDevice device : devices) {
                if (device.path.equalsIgnoreCase(normalized))
                    return device;
            }
        }
        SqlDatabase db = NetShareDeviceProxy.openDatabase();
        if (db == null)
            return null;
        int id = 0;
        try {
            ArrayList<HashMap<String, Object>> rows = db.query("select Id from SambaDevice where Path=?", new String[] { normalized });
            if (rows.size() == 0) {
                db.executeUpdate("insert into SambaDevice(Path) values(?)", new Object[] { normalized });
                rows = db.query("select Id from SambaDevice where Path=? order by Id desc", new String[] { normalized });
            }
            if (rows.size() > 0)
                id = Utility.parseInt(rows.get(0).get("Id"), 0);
        } finally {
            db.close();
        }
        SambaDevice device = new SambaDevice(id, normalized, true);
        synchronized (devices) {
            for (SambaDevice known : devices) {
                if (known.equalTo(device))
                    return known;
            }
            devices.add(device);
        }
        NetShareDeviceProxy.OnNetShareDeviceChangeListener l = listener;
        if (l != null)
            l.onAddDevice(device);
        return device;
    }

    /** Deletes the device from the table and the list, and reports it gone. */
    public void removeSambaDeviceFromDB(SambaDevice device) {
        if (device == null)
            return;
        SqlDatabase db = NetShareDeviceProxy.openDatabase();
        if (db != null) {
            try {
                db.executeUpdate("delete from SambaDevice where Id=? or Path=?", new Object[] { device.id, device.path });
            } finally {
                db.close();
            }
        }
        boolean removed = false;
        synchronized (devices) {
            for (int i = devices.size() - 1; i >= 0; i--) {
                if (devices.get(i).equalTo(device)) {
                    devices.remove(i);
                    removed = true;
                }
            }
        }
        NetShareDeviceProxy.OnNetShareDeviceChangeListener l = listener;
        if (removed && l != null)
            l.onRemoveDevice(device);
    }

    /** Brings the list in line with the table, reporting added and removed devices. */
    void loadDevices() {
        ArrayList<SambaDevice> stored = new ArrayList<SambaDevice>();
        SqlDatabase db = NetShareDeviceProxy.openDatabase();
        if (db == null)
            return;
        try {
            ArrayList<HashMap<String, Object>> rows = db.query("select Id,Path from SambaDevice order by Id", null);
            for (HashMap<String, Object> row : rows) {
                Object path = row.get("Path");
                if (path != null && path.toString().length() > 0)
                    stored.add(new SambaDevice(Utility.parseInt(row.get("Id"), 0), normalizePath(path.toString()), true));
            }
        } finally {
            db.close();
        }
        ArrayList<SambaDevice> added = new ArrayList<SambaDevice>();
        ArrayList<SambaDevice> removed = new ArrayList<SambaDevice>();
        synchronized (devices) {
            if (!started)
                return;
            for (int i = devices.size() - 1; i >= 0; i--) {
                if (indexOf(stored, devices.get(i)) < 0)
                    removed.add(devices.remove(i));
            }
            for (SambaDevice device : stored) {
                if (indexOf(devices, device) < 0 && indexOf(added, device) < 0) {
                    devices.add(device);
                    added.add(device);
                }
            }
        }
        NetShareDeviceProxy.OnNetShareDeviceChangeListener l = listener;
        if (l != null) {
            for (SambaDevice device : removed)
                l.onRemoveDevice(device);
            for (SambaDevice device : added)
                l.onAddDevice(device);
        }
    }

    private static int indexOf(List<SambaDevice> list, SambaDevice device) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equalTo(device))
                return i;
        }
        return -1;
    }

    /** Checks the path with its saved login, or anonymously when there is none. Blocks. */
    public static boolean isAuthValid(String path) {
        return checkPath(path, SambaAuthorizeManager.getInstance().findAuthorize(path));
    }

    /** Checks the path with the given login only; nothing is saved. Blocks. */
    public static boolean isAuthValid(String path, SambaAuthorize authorize) {
        return checkPath(path, authorize);
    }

    /**
     * Opens the path on the server: a server path lists its shares, any other path must exist.
     * Sets ErrorCode either way.
     */
    static boolean checkPath(String path, SambaAuthorize authorize) {
        try {
            SmbFile file = openFile(path, true, authorize);
            if (file.getShare() == null) {
                file.list();
            } else if (!file.exists()) {
                ErrorCode = ERROR_NOT_FOUND;
                return false;
            }
            ErrorCode = ERROR_NONE;
            return true;
        } catch (Exception e) {
            ErrorCode = errorCodeOf(e);
            return false;
        }
    }

    /** An SmbFile for the path with the given login (anonymous when null or without a user). */
    static SmbFile openFile(String path, boolean directory, SambaAuthorize authorize) throws MalformedURLException {
        String url = normalizePath(path);
        if (directory)
            url += "/";
        return new SmbFile(url, toAuthentication(authorize));
    }

    /** An SmbFile for the path with its saved login. */
    static SmbFile openFile(String path, boolean directory) throws MalformedURLException {
        return openFile(path, directory, SambaAuthorizeManager.getInstance().findAuthorize(path));
    }

    private static NtlmPasswordAuthentication toAuthentication(SambaAuthorize authorize) {
        if (authorize == null || Utility.stringIsEmpty(authorize.UserName))
            return NtlmPasswordAuthentication.ANONYMOUS;
        String user = authorize.UserName;
        String domain = null;
        int split = Math.max(user.indexOf('\\'), user.indexOf(';'));
        if (split > 0) {
            domain = user.substring(0, split);
            user = user.substring(split + 1);
        }
        return new NtlmPasswordAuthentication(domain, user, authorize.Password);
    }

    /** The errno-style code for a failure. */
    static int errorCodeOf(Throwable error) {
        Throwable t = error;
        for (int depth = 0; t != null && depth < 10; depth++) {
            if (t instanceof SmbAuthException)
                return ERROR_ACCESS;
            if (t instanceof SocketTimeoutException)
                return ERROR_TIMEOUT;
            if (t instanceof ConnectException)
                return ERROR_REFUSED;
            if (t instanceof UnknownHostException || t instanceof NoRouteToHostException)
                return ERROR_HOST;
            Throwable next = null;
            if (t instanceof SmbException) {
                int status = ((SmbException) t).getNtStatus();
                if (status == NtStatus.NT_STATUS_ACCESS_DENIED || status == NtStatus.NT_STATUS_NETWORK_ACCESS_DENIED)
                    return ERROR_PERMISSION;
                if (status == NtStatus.NT_STATUS_OBJECT_NAME_NOT_FOUND || status == NtStatus.NT_STATUS_OBJECT_PATH_NOT_FOUND
                        || status == NtStatus.NT_STATUS_BAD_NETWORK_NAME || status == NtStatus.NT_STATUS_NO_SUCH_FILE)
                    return ERROR_NOT_FOUND;
                next = ((SmbException) t).getRootCause();
            } else if (t instanceof TransportException) {
                // jcifs reports its own connect and response timeouts without a cause.
                String message = t.getMessage() == null ? "" : t.getMessage().toLowerCase();
                if (message.contains("timeout") || message.contains("timedout") || message.contains("timed out"))
                    return ERROR_TIMEOUT;
                next = ((TransportException) t).getRootCause();
            }
            if (next == null || next == t)
                next = t.getCause();
            t = next == t ? null : next;
        }
        return ERROR_IO;
    }

    /**
     * "smb://host/share/dir" without trailing slashes; backslashes become slashes and a missing
     * "smb://" is added.
     */
    static String normalizePath(String path) {
        if (path == null)
            return "smb://";
        String result = path.trim().replace('\\', '/');
        if (result.toLowerCase().startsWith("smb://"))
            result = "smb://" + result.substring(6);
        else if (result.startsWith("//"))
            result = "smb:" + result;
        else
            result = "smb://" + result;
        while (result.length() > 6 && result.endsWith("/"))
            result = result.substring(0, result.length() - 1);
        return result;
    }

    private static final class ReloadTask implements Runnable {
        final SambaManager manager;

        ReloadTask(SambaManager manager) {
            this.manager = manager;
        }

        @Override
        public void run() {
            manager.loadDevices();
        }
    }
}
