package com.belnovio.android.net.share;

/**
 * A Samba path the user added ("smb://host", "smb://host/share" or a folder below), kept in the
 * SambaDevice table.
 */
public class SambaDevice extends NetShareDevice {
    final int id;
    final String path;
    final boolean userAdded;

    SambaDevice(int id, String path, boolean userAdded) {
        this.id = id;
        this.path = SambaManager.normalizePath(path);
        this.userAdded = userAdded;
    }

    @Override
    public int getDeviceType() {
        return TYPE_SAMBA;
    }

    /** The path without "smb://", e.g. "192.168.1.5/movies". */
    @Override
    public String getTitle() {
        return path.substring("smb://".length());
    }

    @Override
    public boolean hasContent() {
        return true;
    }

    @Override
    public boolean equalTo(NetShareDevice device) {
        return device instanceof SambaDevice && path.equalsIgnoreCase(((SambaDevice) device).path);
    }

    @Override
    public boolean isUserAddDevice() {
        return userAdded;
    }

    /** The folder at the device path, or at id taken as a path below it. */
    @Override
    public DeviceContent getContent(String id) {
        String target = path;
        if (id != null && id.length() > 0)
            target = path + "/" + (id.startsWith("/") ? id.substring(1) : id);
        return SambaDeviceContent.forFolder(target);
    }
}
