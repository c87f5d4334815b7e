package com.belnovio.android.net.share;

/**
 * A UPnP MediaServer found on the network, browsed through its ContentDirectory service.
 */
public class MediaServer extends NetShareDevice {
    final String udn;
    final String friendlyName;
    /** URL of the device description; the device is gone when it no longer answers. */
    final String location;
    /** ContentDirectory control URL, or null when the device has none. */
    final String controlUrl;
    final String serviceType;
    private final UpnpDeviceContent contentRoot;

    MediaServer(String udn, String friendlyName, String location, String controlUrl, String serviceType) {
        this.udn = udn;
        this.friendlyName = friendlyName == null || friendlyName.length() == 0 ? udn : friendlyName;
        this.location = location;
        this.controlUrl = controlUrl;
        this.serviceType = serviceType;
        this.contentRoot = UpnpDeviceContent.createRoot(this);
    }

    @Override
    public int getDeviceType() {
        return TYPE_UPNP;
    }

    @Override
    public String getTitle() {
        return friendlyName;
    }

    @Override
    public boolean hasContent() {
        return controlUrl != null;
    }

    @Override
    public boolean equalTo(NetShareDevice device) {
        return device instanceof MediaServer && udn.equals(((MediaServer) device).udn);
    }

    @Override
    public boolean isUserAddDevice() {
        return false;
    }

    /**
     * The root container of the device (object id "0"). Its children, once fetched, are kept for
     * later callers.
     */
    public UpnpDeviceContent getContentRoot() {
        return contentRoot;
    }

    /** The root for a null or empty id, otherwise the container with that object id. */
    @Override
    public DeviceContent getContent(String id) {
        if (id == null || id.length() == 0 || UpnpDeviceContent.ROOT_ID.equals(id))
            return contentRoot;
        return UpnpDeviceContent.createContainer(this, id, id);
    }
}
