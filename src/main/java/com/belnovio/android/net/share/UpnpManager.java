package com.belnovio.android.net.share;

import android.content.Context;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.util.Utility;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Finds UPnP MediaServers and browses them: SSDP M-SEARCH to the address in the setting
 * config_ssdp_address (default 239.255.255.250:1900), the device description over HTTP, and
 * ContentDirectory Browse over SOAP. Searches run on a daemon thread; a device that no longer
 * serves its description after a search is dropped.
 */
public final class UpnpManager implements NetShareDeviceProxy.Manager {
    static final String MEDIA_SERVER_TYPE = "urn:schemas-upnp-org:device:MediaServer:1";
    static final String CONFIG_SSDP_ADDRESS = "config_ssdp_address";
    static final String DEFAULT_SSDP_ADDRESS = "239.255.255.250:1900";

    private static final int MX_SECONDS = 2;
    private static final int HTTP_TIMEOUT = 5000;
    private static final int MAX_BODY = 4 * 1024 * 1024;
    private static final int BROWSE_PAGE = 200;
    private static final int MAX_BROWSE_PAGES = 100;

    private static UpnpManager instance = null;

    private final ArrayList<MediaServer> servers = new ArrayList<MediaServer>();
    private final Object searchLock = new Object();
    private volatile NetShareDeviceProxy.OnNetShareDeviceChangeListener listener = null;
    private volatile boolean started = false;
    private volatile String searchTarget = MEDIA_SERVER_TYPE;
    private boolean searching = false;
    private boolean searchAgain = false;
    private DatagramSocket socket = null;

    private UpnpManager() {
    }

    public static synchronized UpnpManager getInstance() {
        if (instance == null)
            instance = new UpnpManager();
        return instance;
    }

    /**
     * Starts looking for devices of the search target (null: MediaServer:1) in the background.
     */
    public void start(Context context, String searchTarget) {
        this.searchTarget = Utility.stringIsEmpty(searchTarget) ? MEDIA_SERVER_TYPE : searchTarget;
        started = true;
        startSearch();
    }

    /** Ends a running search and forgets the devices without reporting them. */
    public void stop() {
        started = false;
        synchronized (searchLock) {
            searchAgain = false;
            if (socket != null)
                socket.close();
        }
        synchronized (servers) {
            servers.clear();
        }
    }

    /** After a network change: without a network every device goes, otherwise search again. */
    public void checkNetwork() {
        if (!started)
            return;
        if (Utility.getContext() != null && !Utility.checkNetwork())
            removeAll();
        else
            startSearch();
    }

    /**
     * Forgets the devices and searches again, so each one found is reported anew (the home
     * screen rebuilds its list before it refreshes).
     */
    @Override
    public void refresh() {
        if (!started)
            return;
        removeAll();
        startSearch();
    }

    @Override
    public List<NetShareDevice> getShareDevice() {
        synchronized (servers) {
            return new ArrayList<NetShareDevice>(servers);
        }
    }

    @Override
    public void setDeviceChangeListener(NetShareDeviceProxy.OnNetShareDeviceChangeListener listener) {
        this.listener = listener;
    }

    MediaServer findServer(String udn) {
        synchronized (servers) {
            for (MediaServer server : servers) {
                if (server.udn.equals(udn))
                    return server;
            }
        }
        return null;
    }

    /** Starts a search thread, or asks the running one to search once more. */
    private void startSearch() {
        synchronized (searchLock) {
            if (searching) {
                searchAgain = true;
                return;
            }
            searching = true;
            searchAgain = false;
        }
        Thread thread = new Thread(new SearchTask(this), "UpnpSearch");
        thread.setDaemon(true);
        thread.start();
    }

    void runSearches() {
        try {
            while (started) {
                search();
                synchronized (searchLock) {
                    if (!searchAgain || !started)
                        break;
                    searchAgain = false;
                }
            }
        } finally {
            boolean again;
            synchronized (searchLock) {
                searching = false;
                again = searchAgain && started;
            }
            if (again)
                startSearch();
        }
    }

    private void removeAll() {
        ArrayList<MediaServer> removed;
        synchronized (servers) {
            removed = new ArrayList<MediaServer>(servers);
            servers.clear();
        }
        for (MediaServer server : removed)
            reportRemoved(server);
    }

    private void reportAdded(MediaServer server) {
        NetShareDeviceProxy.OnNetShareDeviceChangeListener l = listener;
        if (l != null)
            l.onAddDevice(server);
    }

    private void reportRemoved(MediaServer server) {
        NetShareDeviceProxy.OnNetShareDeviceChangeListener l = listener;
        if (l != null)
            l.onRemoveDevice(server);
    }

    /** One search: collect answers, read new descriptions, drop devices that went away. */
    private void search() {
        LinkedHashSet<String> locations = collectLocations();
        if (!started)
            return;
        ArrayList<MediaServer> seen = new ArrayList<MediaServer>();
        for (String location : locations) {
            MediaServer known = null;
            synchronized (servers) {
                for (MediaServer server : servers) {
                    if (server.location.equals(location))
                        known = server;
                }
            }
            if (known != null) {
                seen.add(known);
                continue;
            }
            MediaServer server = readDescription(location);
            if (server == null || !started)
                continue;
            seen.add(server);
            MediaServer replaced = null;
            synchronized (servers) {
                for (int i = 0; i < servers.size(); i++) {
                    if (servers.get(i).equalTo(server)) {
                        replaced = servers.remove(i);
                        break;
                    }
                }
                servers.add(server);
            }
            // A device found at a new address replaces the old entry.
            if (replaced != null)
                reportRemoved(replaced);
            reportAdded(server);
        }
        ArrayList<MediaServer> missing = new ArrayList<MediaServer>();
        synchronized (servers) {
            for (MediaServer server : servers) {
                if (!seen.contains(server))
                    missing.add(server);
            }
        }
        for (MediaServer server : missing) {
            // Answers get lost; only a device that no longer serves its description is gone.
            if (!started || isUrlReachable(server.location))
                continue;
            boolean removed;
            synchronized (servers) {
                removed = servers.remove(server);
            }
            if (removed)
                reportRemoved(server);
        }
    }

    /** Sends M-SEARCH twice and gathers the LOCATION of every answer for MX + 1 seconds. */
    private LinkedHashSet<String> collectLocations() {
        LinkedHashSet<String> locations = new LinkedHashSet<String>();
        String address = BaseSetting.getConfig(CONFIG_SSDP_ADDRESS, DEFAULT_SSDP_ADDRESS).trim();
        int colon = address.lastIndexOf(':');
        String host = colon > 0 ? address.substring(0, colon) : address;
        int port = colon > 0 ? Utility.parseInt(address.substring(colon + 1), 1900) : 1900;
        DatagramSocket searchSocket = null;
        try {
            searchSocket = new DatagramSocket();
            synchronized (searchLock) {
                socket = searchSocket;
            }
            if (!started)
                return locations;
            searchSocket.setSoTimeout(500);
            String request = "M-SEARCH * HTTP/1.1\r\n"
                    + "HOST: " + address + "\r\n"
                    + "MAN: \"ssdp:discover\"\r\n"
                    + "MX: " + MX_SECONDS + "\r\n"
                    + "ST: " + searchTarget + "\r\n"
                    + "\r\n";
            byte[] data = request.getBytes("UTF-8");
            InetAddress target = InetAddress.getByName(host);
            long deadline = System.currentTimeMillis() + (MX_SECONDS + 1) * 1000L;
            long secondSend = System.currentTimeMillis() + 300;
            boolean sentTwice = false;
            searchSocket.send(new DatagramPacket(data, data.length, target, port));
            byte[] buffer = new byte[8192];
            while (started && System.currentTimeMillis() < deadline) {
                if (!sentTwice && System.currentTimeMillis() >= secondSend) {
                    searchSocket.send(new DatagramPacket(data, data.length, target, port));
                    sentTwice = true;
                }
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    searchSocket.receive(packet);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                String location = parseLocation(new String(packet.getData(), 0, packet.getLength(), "UTF-8"));
                if (location != null)
                    locations.add(location);
            }
        } catch (IOException e) {
            Utility.LogD("UpnpManager", "search failed: " + e);
        } finally {
            synchronized (searchLock) {
                if (socket == searchSocket)
                    socket = null;
            }
            if (searchSocket != null)
                searchSocket.close();
        }
        return locations;
    }

    /** The LOCATION header of a "200 OK" search answer, or null. */
    static String parseLocation(String response) {
        String[] lines = response.split("\r?\n");
        if (lines.length == 0 || !lines[0].toUpperCase(Locale.US).startsWith("HTTP/") || !lines[0].contains(" 200"))
            return null;
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0 && lines[i].substring(0, colon).trim().equalsIgnoreCase("LOCATION")) {
                String value = lines[i].substring(colon + 1).trim();
                return value.length() > 0 ? value : null;
            }
        }
        return null;
    }

    /** Reads the description at location; a device (or embedded device) with a ContentDirectory. */
    static MediaServer readDescription(String location) {
        byte[] body = httpRequest(location, null, null);
        Document document = parseXml(body);
        if (document == null)
            return null;
        Element root = document.getDocumentElement();
        String base = childText(root, "URLBase");
        if (Utility.stringIsEmpty(base))
            base = location;
        return findMediaServer(firstChild(root, "device"), base, location);
    }

    private static MediaServer findMediaServer(Element device, String base, String location) {
        if (device == null)
            return null;
        String deviceType = childText(device, "deviceType");
        String udn = childText(device, "UDN");
        String controlUrl = null;
        String serviceType = null;
        Element serviceList = firstChild(device, "serviceList");
        if (serviceList != null) {
            for (Element service : children(serviceList, "service")) {
                String type = childText(service, "serviceType");
                if (type != null && type.contains(":service:ContentDirectory:")) {
                    controlUrl = resolve(base, childText(service, "controlURL"));
                    serviceType = type;
                    break;
                }
            }
        }
        if (!Utility.stringIsEmpty(udn) && (controlUrl != null || (deviceType != null && deviceType.contains(":device:MediaServer:"))))
            return new MediaServer(udn, childText(device, "friendlyName"), location, controlUrl, serviceType);
        Element deviceList = firstChild(device, "deviceList");
        if (deviceList != null) {
            for (Element embedded : children(deviceList, "device")) {
                MediaServer server = findMediaServer(embedded, base, location);
                if (server != null)
                    return server;
            }
        }
        return null;
    }

    /**
     * Browses the direct children of a container page by page. Null when the device does not
     * answer as expected.
     */
    static List<DeviceContent> browseChildren(UpnpDeviceContent parent, String controlUrl, String serviceType, String objectId) {
        ArrayList<DeviceContent> result = new ArrayList<DeviceContent>();
        String service = Utility.stringIsEmpty(serviceType) ? "urn:schemas-upnp-org:service:ContentDirectory:1" : serviceType;
        int start = 0;
        for (int page = 0; page < MAX_BROWSE_PAGES; page++) {
            String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">"
                    + "<s:Body><u:Browse xmlns:u=\"" + escapeXml(service) + "\">"
                    + "<ObjectID>" + escapeXml(objectId) + "</ObjectID>"
                    + "<BrowseFlag>BrowseDirectChildren</BrowseFlag>"
                    + "<Filter>*</Filter>"
                    + "<StartingIndex>" + start + "</StartingIndex>"
                    + "<RequestedCount>" + BROWSE_PAGE + "</RequestedCount>"
                    + "<SortCriteria></SortCriteria>"
                    + "</u:Browse></s:Body></s:Envelope>";
            byte[] answer;
            try {
                answer = httpRequest(controlUrl, envelope.getBytes("UTF-8"), "\"" + service + "#Browse\"");
            } catch (IOException e) {
                return null;
            }
            Document document = parseXml(answer);
            if (document == null)
                return null;
            Element resultElement = findDescendant(document.getDocumentElement(), "Result");
            if (resultElement == null)
                return null;
            int returned = Utility.parseInt(textOf(findDescendant(document.getDocumentElement(), "NumberReturned")), -1);
            int total = Utility.parseInt(textOf(findDescendant(document.getDocumentElement(), "TotalMatches")), -1);
            int parsed = parseDidl(parent, textOf(resultElement), controlUrl, result);
            if (returned < 0)
                returned = parsed;
            start += returned;
            if (returned <= 0 || total < 0 || start >= total)
                break;
        }
        return result;
    }

    /** Adds the containers and playable items of a DIDL-Lite document; returns how many entries it had. */
    static int parseDidl(UpnpDeviceContent parent, String didl, String baseUrl, List<DeviceContent> out) {
        if (Utility.stringIsEmpty(didl))
            return 0;
        Document document;
        try {
            document = parseXml(didl.getBytes("UTF-8"));
        } catch (IOException e) {
            return 0;
        }
        if (document == null)
            return 0;
        int count = 0;
        NodeList nodes = document.getDocumentElement().getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (!(nodes.item(i) instanceof Element))
                continue;
            Element entry = (Element) nodes.item(i);
            String name = localName(entry);
            if (!"container".equals(name) && !"item".equals(name))
                continue;
            count++;
            String id = entry.getAttribute("id");
            String title = childText(entry, "title");
            if (Utility.stringIsEmpty(id))
                continue;
            if ("container".equals(name)) {
                out.add(parent.createChild(id, title, DeviceContent.CONTENT_FOLDER, "", -1));
                continue;
            }
            Element chosen = null;
            for (Element res : children(entry, "res")) {
                if (Utility.stringIsEmpty(textOf(res)))
                    continue;
                if (chosen == null)
                    chosen = res;
                if (res.getAttribute("protocolInfo").startsWith("http-get:")) {
                    chosen = res;
                    break;
                }
            }
            // An item without a resource has nothing to play.
            if (chosen == null)
                continue;
            String size = chosen.getAttribute("size");
            long length = Utility.stringIsEmpty(size) ? -1 : Utility.parseLong(size);
            out.add(parent.createChild(id, title, DeviceContent.CONTENT_FILE, resolve(baseUrl, textOf(chosen)), length));
        }
        return count;
    }

    /** True when the URL answers with a status below 400 (only its first byte is asked for). */
    static boolean isUrlReachable(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(HTTP_TIMEOUT);
            connection.setReadTimeout(HTTP_TIMEOUT);
            connection.setRequestProperty("Range", "bytes=0-0");
            int code = connection.getResponseCode();
            return code > 0 && code < 400;
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    /** GET, or POST of a SOAP body when one is given; the body of a 2xx answer, else null. */
    static byte[] httpRequest(String url, byte[] soapBody, String soapAction) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(HTTP_TIMEOUT);
            connection.setReadTimeout(HTTP_TIMEOUT);
            if (soapBody != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
                connection.setRequestProperty("SOAPACTION", soapAction);
                connection.setFixedLengthStreamingMode(soapBody.length);
                OutputStream output = connection.getOutputStream();
                output.write(soapBody);
                output.close();
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300)
                return null;
            InputStream input = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) > 0) {
                body.write(buffer, 0, read);
                if (body.size() > MAX_BODY)
                    return null;
            }
            input.close();
            return body.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    static Document parseXml(byte[] data) {
        if (data == null || data.length == 0)
            return null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setExpandEntityReferences(false);
            try {
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (Exception e) {
                // not every parser knows the feature
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            // Entities of any DTD that slips through resolve to nothing.
            builder.setEntityResolver(new EmptyEntityResolver());
            return builder.parse(new ByteArrayInputStream(data));
        } catch (Exception e) {
            return null;
        }
    }

    private static String localName(Node node) {
        String name = node.getLocalName();
        if (name == null) {
            name = node.getNodeName();
            int colon = name.indexOf(':');
            if (colon >= 0)
                name = name.substring(colon + 1);
        }
        return name;
    }

    private static ArrayList<Element> children(Element parent, String name) {
        ArrayList<Element> result = new ArrayList<Element>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node instanceof Element && name.equals(localName(node)))
                result.add((Element) node);
        }
        return result;
    }

    private static Element firstChild(Element parent, String name) {
        if (parent == null)
            return null;
        ArrayList<Element> list = children(parent, name);
        return list.isEmpty() ? null : list.get(0);
    }

    private static String childText(Element parent, String name) {
        Element child = firstChild(parent, name);
        return child == null ? null : textOf(child);
    }

    private static String textOf(Element element) {
        if (element == null)
            return null;
        String text = element.getTextContent();
        return text == null ? null : text.trim();
    }

    private static Element findDescendant(Element parent, String name) {
        if (parent == null)
            return null;
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (!(node instanceof Element))
                continue;
            if (name.equals(localName(node)))
                return (Element) node;
            Element found = findDescendant((Element) node, name);
            if (found != null)
                return found;
        }
        return null;
    }

    private static String resolve(String base, String url) {
        if (Utility.stringIsEmpty(url))
            return null;
        try {
            return new URL(new URL(base), url).toString();
        } catch (Exception e) {
            return url;
        }
    }

    private static String escapeXml(String text) {
        if (text == null)
            return "";
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static final class EmptyEntityResolver implements org.xml.sax.EntityResolver {
        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
            return new InputSource(new StringReader(""));
        }
    }

    private static final class SearchTask implements Runnable {
        final UpnpManager manager;

        SearchTask(UpnpManager manager) {
            this.manager = manager;
        }

        @Override
        public void run() {
            manager.runSearches();
        }
    }
}
