package com.belnovio.android.net.share;

import com.belnovio.android.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import jcifs.smb.SmbFile;

/**
 * A folder or file on a Samba server, named by its "smb://" path. The entry type follows
 * libsmbclient's numbering (1 workgroup, 2 server, 3 file share, 7 directory, 8 file); everything
 * but a file is browsed as a folder. The resource of a file is its "smb://" URL with each path part
 * %-encoded, e.g. "smb://host/movies/My%20Film.mkv".
 */
public class SambaDeviceContent extends DeviceContent {
    private static final long serialVersionUID = 1L;

    public static final int SMB_WORKGROUP = 1;
    public static final int SMB_SERVER = 2;
    public static final int SMB_FILE_SHARE = 3;
    public static final int SMB_DIR = 7;
    public static final int SMB_FILE = 8;

    /** Rebuilds a content from the "path", "title", "type" and "size" of the history's extra. */
    public static final NetSharePlayHistory.PlayHistoryCreator PLAYHISTORY_CREATOR = new NetSharePlayHistory.PlayHistoryCreator() {
        @Override
        public Object createFromPlayHistory(NetSharePlayHistory history) {
            JSONObject extra = history.getExtraInfo();
            String path = extra.optString("path", null);
            if (Utility.stringIsEmpty(path))
                return null;
            String title = extra.optString("title", history.getTitle());
            return new SambaDeviceContent(path, title, extra.optInt("type", SMB_FILE), extra.optLong("size", -1));
        }
    };

    private final String path;
    private final String title;
    private final int type;
    private final long size;

    /**
     * The entry title in the folder prefixPath, e.g. ("smb://host", "movies", 3). Type is an
     * entry type as above.
     */
    public SambaDeviceContent(String prefixPath, String title, int type) {
        this((prefixPath == null ? "" : (prefixPath.endsWith("/") ? prefixPath : prefixPath + "/")) + (title == null ? "" : title),
                title, type, -1);
    }

    SambaDeviceContent(String path, String title, int type, long size) {
        this.path = SambaManager.normalizePath(path);
        this.title = title == null ? "" : title;
        this.type = type;
        this.size = size;
    }

    /** A folder content for a path; the title is its last part. */
    static SambaDeviceContent forFolder(String path) {
        String normalized = SambaManager.normalizePath(path);
        String rest = normalized.substring("smb://".length());
        String[] parts = rest.split("/");
        int type = parts.length <= 1 ? SMB_SERVER : (parts.length == 2 ? SMB_FILE_SHARE : SMB_DIR);
        String title = rest.substring(rest.lastIndexOf('/') + 1);
        return new SambaDeviceContent(normalized, title, type, -1);
    }

    /**
     * The share this content is on ("smb://host/share"), or the server for servers and
     * workgroups. A login given for it serves everything on the share.
     */
    public String getBasePath() {
        String rest = path.substring("smb://".length());
        int first = rest.indexOf('/');
        if (first < 0)
            return path;
        int second = rest.indexOf('/', first + 1);
        return second < 0 ? path : "smb://" + rest.substring(0, second);
    }

    /** Opens the content with its saved login, or anonymously; a failure sets ErrorCode. Blocks. */
    public boolean isAuthorized() {
        return SambaManager.checkPath(path, SambaAuthorizeManager.getInstance().findAuthorize(path));
    }

    @Override
    public int getContentType() {
        return type == SMB_FILE ? CONTENT_FILE : CONTENT_FOLDER;
    }

    @Override
    public String getResource() {
        if (getContentType() != CONTENT_FILE)
            return "";
        // the host (with its port) stays as it is, the parts after it are encoded
        String[] parts = path.substring("smb://".length()).split("/");
        StringBuilder url = new StringBuilder("smb://").append(parts[0]);
        for (int i = 1; i < parts.length; i++)
            url.append('/').append(Utility.encodeURIComponent(parts[i]));
        return url.toString();
    }

    @Override
    public String getContentTitle() {
        return title;
    }

    @Override
    String getContentKey() {
        return path;
    }

    @Override
    int getShareType() {
        return NetShareDevice.TYPE_SAMBA;
    }

    @Override
    void putExtra(JSONObject extra) throws JSONException {
        extra.put("path", path);
        extra.put("title", title);
        extra.put("type", type);
        if (size >= 0)
            extra.put("size", size);
    }

    @Override
    boolean isReachable() {
        return isAuthorized();
    }

    /**
     * Lists the folder. Shares other than disk shares, and hidden "$" shares, are left out. On
     * failure ErrorCode is set and null returned.
     */
    @Override
    List<DeviceContent> loadChildren() {
        try {
            SmbFile folder = SambaManager.openFile(path, true);
            SmbFile[] files = folder.listFiles();
            ArrayList<DeviceContent> result = new ArrayList<DeviceContent>();
            for (SmbFile file : files) {
                String name = file.getName();
                if (name.endsWith("/"))
                    name = name.substring(0, name.length() - 1);
                if (name.length() == 0)
                    continue;
                int entryType;
                long entrySize = -1;
                switch (file.getType()) {
                    case SmbFile.TYPE_WORKGROUP:
                        entryType = SMB_WORKGROUP;
                        break;
                    case SmbFile.TYPE_SERVER:
                        entryType = SMB_SERVER;
                        break;
                    case SmbFile.TYPE_SHARE:
                        if (name.endsWith("$"))
                            continue;
                        entryType = SMB_FILE_SHARE;
                        break;
                    case SmbFile.TYPE_FILESYSTEM:
                        if (file.isDirectory()) {
                            entryType = SMB_DIR;
                        } else {
                            entryType = SMB_FILE;
                            entrySize = file.length();
                        }
                        break;
                    default:
                        continue;
                }
                result.add(new SambaDeviceContent(file.getPath(), name, entryType, entrySize));
            }
            SambaManager.ErrorCode = SambaManager.ERROR_NONE;
            return result;
        } catch (Exception e) {
            SambaManager.ErrorCode = SambaManager.errorCodeOf(e);
            return null;
        }
    }
}
