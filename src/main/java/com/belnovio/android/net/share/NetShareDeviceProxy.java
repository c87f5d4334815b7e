package com.belnovio.android.net.share;

import com.belnovio.android.common.BaseContentProvider;
import com.belnovio.android.util.SqlDatabase;
import com.belnovio.android.util.Utility;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Joins the device lists of the share managers (UPnP and Samba) and passes their device changes
 * to one listener on the UI thread. The listener is held weakly, so a screen that never
 * unregisters is not kept alive.
 */
public final class NetShareDeviceProxy {

    /** Told on the UI thread when a share device appears, goes away or changes. */
    public interface OnNetShareDeviceChangeListener {
        void onAddDevice(NetShareDevice device);

        void onRemoveDevice(NetShareDevice device);

        void onDeviceChanged(NetShareDevice device);
    }

    /** A source of share devices. Its listener may be called on any thread. */
    public interface Manager {
        List<NetShareDevice> getShareDevice();

        /** Looks for devices again; may block. */
        void refresh();

        void setDeviceChangeListener(OnNetShareDeviceChangeListener listener);
    }

    private static final int CHANGE_ADD = 0;
    private static final int CHANGE_REMOVE = 1;
    private static final int CHANGE_UPDATE = 2;

    private static NetShareDeviceProxy instance = null;

    private final ArrayList<Manager> managers = new ArrayList<Manager>();
    private volatile WeakReference<OnNetShareDeviceChangeListener> listenerRef = null;
    private final OnNetShareDeviceChangeListener managerListener = new ManagerListener(this);

    private NetShareDeviceProxy() {
    }

    public static synchronized NetShareDeviceProxy getInstance() {
        if (instance == null)
            instance = new NetShareDeviceProxy();
        return instance;
    }

    /** Adding the same manager again does nothing. */
    public void addManager(Manager manager) {
        if (manager == null)
            return;
        synchronized (managers) {
            if (managers.contains(manager))
                return;
            managers.add(manager);
        }
        manager.setDeviceChangeListener(managerListener);
    }

    /** Asks every manager to look for devices again. Blocks; call it off the UI thread. */
    public void RefreshAll() {
        for (Manager manager : copyManagers())
            manager.refresh();
    }

    /** A new list with the devices of all managers, in the order the managers were added. */
    public Collection<NetShareDevice> getShareDeviceList() {
        ArrayList<NetShareDevice> devices = new ArrayList<NetShareDevice>();
        for (Manager manager : copyManagers()) {
            List<NetShareDevice> list = manager.getShareDevice();
            if (list != null)
                devices.addAll(list);
        }
        return devices;
    }

    public void setOnNetShareDeviceChangeListener(OnNetShareDeviceChangeListener listener) {
        listenerRef = listener == null ? null : new WeakReference<OnNetShareDeviceChangeListener>(listener);
    }

    private ArrayList<Manager> copyManagers() {
        synchronized (managers) {
            return new ArrayList<Manager>(managers);
        }
    }

    void postChange(int change, NetShareDevice device) {
        Utility.runInUIThread(new DeviceChangeTask(this, change, device));
    }

    OnNetShareDeviceChangeListener getListener() {
        WeakReference<OnNetShareDeviceChangeListener> ref = listenerRef;
        return ref == null ? null : ref.get();
    }

    /**
     * A new handle on the app database from the host's content provider, or null when there is
     * none yet. The caller closes it.
     */
    static SqlDatabase openDatabase() {
        BaseContentProvider provider = BaseContentProvider.Default;
        return provider == null ? null : provider.getDB();
    }

    private static final class ManagerListener implements OnNetShareDeviceChangeListener {
        final NetShareDeviceProxy proxy;

        ManagerListener(NetShareDeviceProxy proxy) {
            this.proxy = proxy;
        }

        @Override
        public void onAddDevice(NetShareDevice device) {
            proxy.postChange(CHANGE_ADD, device);
        }

        @Override
        public void onRemoveDevice(NetShareDevice device) {
            proxy.postChange(CHANGE_REMOVE, device);
        }

        @Override
        public void onDeviceChanged(NetShareDevice device) {
            proxy.postChange(CHANGE_UPDATE, device);
        }
    }

    private static final class DeviceChangeTask implements Runnable {
        final NetShareDeviceProxy proxy;
        final int change;
        final NetShareDevice device;

        DeviceChangeTask(NetShareDeviceProxy proxy, int change, NetShareDevice device) {
            this.proxy = proxy;
            this.change = change;
            this.device = device;
        }

        @Override
        public void run() {
            // The listener is looked up when the task runs, so a change posted before it was set
            // or after it went away is dropped.
            OnNetShareDeviceChangeListener listener = proxy.getListener();
            if (listener == null || device == null)
                return;
            if (change == CHANGE_ADD)
                listener.onAddDevice(device);
            else if (change == CHANGE_REMOVE)
                listener.onRemoveDevice(device);
            else
                listener.onDeviceChanged(device);
        }
    }
}
