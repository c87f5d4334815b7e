package com.belnovio.android.net.share;

/**
 * A device on the network that shares media: a UPnP MediaServer (type 0) or a Samba path
 * (type 1). The home screen lists one entry per device and opens its root content.
 */
public abstract class NetShareDevice {
    public static final int TYPE_UPNP = 0;
    public static final int TYPE_SAMBA = 1;

    /** 0 for UPnP, 1 for Samba. */
    public abstract int getDeviceType();

    /** Name shown on the home screen. */
    public abstract String getTitle();

    /** True when the device has content that can be browsed. */
    public abstract boolean hasContent();

    /** True when both stand for the same device (same UDN, or same Samba path). */
    public abstract boolean equalTo(NetShareDevice device);

    /** True for devices the user added by path; only these can be removed. */
    public abstract boolean isUserAddDevice();

    /**
     * Content of the device: its root for a null or empty id, otherwise the folder with that id
     * (a UPnP object id, or a path below the Samba device path). The result is Serializable and
     * travels in Intents.
     */
    public abstract DeviceContent getContent(String id);
}
