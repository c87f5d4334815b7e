package com.belnovio.android.net.share;


import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * A container (folder) or item (file) of a UPnP MediaServer's ContentDirectory. Containers list
 * their children with a Browse request; an item's resource is its first http URL, as the server
 * gives it.
 */
public class UpnpDeviceContent extends DeviceContent {
    private static final long serialVersionUID = 1L;

    static final String ROOT_ID = "0";

    /** Rebuilds an item from the device and object fields of the history's extra. */
    public static final NetSharePlayHistory.PlayHistoryCreator PLAYHISTORY_CREATOR = new NetSharePlayHistory.PlayHistoryCreator() {
        @Override
        public Object createFromPlayHistory(NetSharePlayHistory history) {
            JSONObject extra = history.getExtraInfo();
            String udn = extra.optString("udn", null);
            String objectId = extra.optString("id", null);
            if (udn == null || objectId == null)
                return null;
            String controlUrl = extra.optString("control", null);
            String serviceType = extra.optString("service", null);
            // A device found again may have moved; its current address wins.
            MediaServer server = UpnpManager.getInstance().findServer(udn);
            if (server != null && server.controlUrl != null) {
                controlUrl = server.controlUrl;
                serviceType = server.serviceType;
            }
            UpnpDeviceContent content = new UpnpDeviceContent(udn, extra.optString("device", ""), controlUrl, serviceType,
                    objectId, extra.optString("title", history.getTitle()), CONTENT_FILE, extra.optString("url", ""), false);
            content.size = extra.optLong("size", -1);
            return content;
        }
    };

    private final String udn;
    private final String deviceTitle;
    private final String controlUrl;
    private final String serviceType;
    private final String objectId;
    private final String title;
    private final int contentType;
    /** The item URL as the server gives it; "" for containers. */
    private final String url;
    private final boolean root;
    private long size = -1;

    UpnpDeviceContent(String udn, String deviceTitle, String controlUrl, String serviceType, String objectId,
            String title, int contentType, String url, boolean root) {
        this.udn = udn;
        this.deviceTitle = deviceTitle;
        this.controlUrl = controlUrl;
        this.serviceType = serviceType;
        this.objectId = objectId;
        this.title = title == null ? "" : title;
        this.contentType = contentType;
        this.url = url == null ? "" : url;
        this.root = root;
    }

    static UpnpDeviceContent createRoot(MediaServer server) {
        return new UpnpDeviceContent(server.udn, server.friendlyName, server.controlUrl, server.serviceType, ROOT_ID,
                server.friendlyName, CONTENT_FOLDER, "", true);
    }

    static UpnpDeviceContent createContainer(MediaServer server, String objectId, String title) {
        return new UpnpDeviceContent(server.udn, server.friendlyName, server.controlUrl, server.serviceType, objectId,
                title, CONTENT_FOLDER, "", false);
    }

    UpnpDeviceContent createChild(String childId, String childTitle, int childType, String childUrl, long childSize) {
        UpnpDeviceContent child = new UpnpDeviceContent(udn, deviceTitle, controlUrl, serviceType, childId, childTitle,
                childType, childUrl, false);
        child.size = childSize;
        return child;
    }

    /**
     * For the root, the device UDN followed by ":" (e.g. "uuid:1234-abcd:"), which names the
     * device in "uuid:1234-abcd:Videos:Movies" paths; otherwise the title from the server.
     */
    public String getTitle() {
        return root ? udn + ":" : title;
    }

    @Override
    public int getContentType() {
        return contentType;
    }

    @Override
    public String getResource() {
        return url;
    }

    @Override
    public String getContentTitle() {
        return title;
    }

    @Override
    String getContentKey() {
        return udn + "/" + objectId;
    }

    @Override
    int getShareType() {
        return NetShareDevice.TYPE_UPNP;
    }

    @Override
    void putExtra(JSONObject extra) throws JSONException {
        extra.put("udn", udn);
        extra.put("device", deviceTitle);
        extra.put("control", controlUrl);
        extra.put("service", serviceType);
        extra.put("id", objectId);
        extra.put("title", title);
        extra.put("url", url);
        if (size >= 0)
            extra.put("size", size);
    }

    /** An item answers when its URL does; a container when its device answers a Browse. */
    @Override
    boolean isReachable() {
        if (contentType == CONTENT_FILE)
            return url.length() > 0 && UpnpManager.isUrlReachable(url);
        return loadChildren() != null;
    }

    @Override
    List<DeviceContent> loadChildren() {
        if (contentType != CONTENT_FOLDER || controlUrl == null)
            return null;
        return UpnpManager.browseChildren(this, controlUrl, serviceType, objectId);
    }
}
