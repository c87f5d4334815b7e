/*
 * Stand-in for a UPnP media server on the network (Debian's minidlna answers searches only on its
 * multicast group, which the loopback interface doesn't carry). It serves the contents of a real
 * folder on loopback: it answers SSDP searches sent to its UDP port, serves its device description,
 * answers ContentDirectory Browse requests with the folder's subfolders (containers) and files
 * (items), and serves the files with byte ranges. Point the app's setting config_ssdp_address at
 * the address that start() returns.
 */
package com.jalronor.dlna;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaServerStandIn implements HttpHandler {
    private static final String DEVICE_TYPE = "urn:schemas-upnp-org:device:MediaServer:1";
    private static final String SERVICE_TYPE = "urn:schemas-upnp-org:service:ContentDirectory:1";

    private final File root;
    private final String name;
    /** Stable for one folder, so the app knows the server again after a restart. */
    public final String udn;
    private HttpServer http;
    private ExecutorService executor;
    private DatagramSocket ssdp;
    private String base;

    /** A server named NAME that shares the folder ROOT. */
    public MediaServerStandIn(File root, String name) {
        this.root = root.getAbsoluteFile();
        this.name = name;
        this.udn = "uuid:" + UUID.nameUUIDFromBytes(this.root.getPath().getBytes(StandardCharsets.UTF_8));
    }

    /** Starts on free loopback ports and returns the SSDP search address, "HOST:PORT". */
    public synchronized String start() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "MediaServerStandIn");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/", this);
        http.setExecutor(executor);
        http.start();
        base = "http://" + loopback.getHostAddress() + ":" + http.getAddress().getPort();
        ssdp = new DatagramSocket(new InetSocketAddress(loopback, 0));
        Thread t = new Thread(this::answerSearches, "MediaServerStandIn-ssdp");
        t.setDaemon(true);
        t.start();
        return loopback.getHostAddress() + ":" + ssdp.getLocalPort();
    }

    public synchronized void stop() {
        if (ssdp != null) {
            ssdp.close();
        }
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
        }
    }

    /** Answers each M-SEARCH for a media server, a root device or everything with the description's address. */
    private void answerSearches() {
        byte[] buffer = new byte[8192];
        while (!ssdp.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                ssdp.receive(packet);
                String request = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                Matcher st = Pattern.compile("(?im)^ST:\\s*(\\S+)").matcher(request);
                if (!request.startsWith("M-SEARCH") || !st.find()) {
                    continue;
                }
                String target = st.group(1);
                if (!target.equals(DEVICE_TYPE) && !target.equals("ssdp:all") && !target.equals("upnp:rootdevice")) {
                    continue;
                }
                String answer = "HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\nLOCATION: " + base + "/description.xml\r\n"
                        + "SERVER: Linux UPnP/1.0 MediaServerStandIn/1.0\r\nST: " + target + "\r\nUSN: " + udn + "::" + target + "\r\n\r\n";
                byte[] data = answer.getBytes(StandardCharsets.UTF_8);
                ssdp.send(new DatagramPacket(data, data.length, packet.getSocketAddress()));
            } catch (IOException e) {
                // closed, or one bad packet
            }
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            if (path.equals("/description.xml")) {
                send(exchange, 200, "text/xml; charset=\"utf-8\"", description().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/ContentDirectory/control") && exchange.getRequestMethod().equals("POST")) {
                send(exchange, 200, "text/xml; charset=\"utf-8\"", browse(readAll(exchange.getRequestBody())).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/media/")) {
                sendFile(exchange, fileOf(URLDecoder.decode(path.substring(7), "UTF-8")));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", new byte[0]);
        } finally {
            exchange.close();
        }
    }

    private String description() {
        return "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><specVersion><major>1</major><minor>0</minor></specVersion>"
                + "<device><deviceType>" + DEVICE_TYPE + "</deviceType><friendlyName>" + xml(name) + "</friendlyName>"
                + "<manufacturer>stand-in</manufacturer><modelName>MediaServerStandIn</modelName><UDN>" + udn + "</UDN>"
                + "<serviceList><service><serviceType>" + SERVICE_TYPE + "</serviceType><serviceId>urn:upnp-org:serviceId:ContentDirectory</serviceId>"
                + "<SCPDURL>/ContentDirectory/scpd.xml</SCPDURL><controlURL>/ContentDirectory/control</controlURL>"
                + "<eventSubURL>/ContentDirectory/event</eventSubURL></service></serviceList></device></root>";
    }

    /** Browse: object id "0" is the folder, any other id the path below it; folders first, then files, by name. */
    private String browse(String request) {
        String id = tag(request, "ObjectID");
        int start = parse(tag(request, "StartingIndex"), 0);
        int count = parse(tag(request, "RequestedCount"), 0);
        File folder = id.equals("0") ? root : fileOf(id);
        File[] files = folder == null ? null : folder.listFiles();
        if (files == null || !"BrowseDirectChildren".equals(tag(request, "BrowseFlag"))) {
            return "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><s:Fault>"
                    + "<faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring><detail><UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\">"
                    + "<errorCode>701</errorCode><errorDescription>No such object</errorDescription></UPnPError></detail></s:Fault></s:Body></s:Envelope>";
        }
        List<File> list = new ArrayList<>(Arrays.asList(files));
        list.sort((a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
        int end = count <= 0 ? list.size() : Math.min(list.size(), start + count);
        StringBuilder didl = new StringBuilder("<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\""
                + " xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">");
        for (int i = start; i < end; i++) {
            File f = list.get(i);
            String child = relative(f);
            if (f.isDirectory()) {
                didl.append("<container id=\"").append(xml(child)).append("\" parentID=\"").append(xml(id)).append("\" restricted=\"1\">")
                        .append("<dc:title>").append(xml(f.getName())).append("</dc:title><upnp:class>object.container.storageFolder</upnp:class></container>");
            } else {
                didl.append("<item id=\"").append(xml(child)).append("\" parentID=\"").append(xml(id)).append("\" restricted=\"1\">")
                        .append("<dc:title>").append(xml(f.getName())).append("</dc:title><upnp:class>object.item.videoItem</upnp:class>")
                        .append("<res protocolInfo=\"http-get:*:").append(mime(f)).append(":*\" size=\"").append(f.length()).append("\">")
                        .append(xml(base + "/media/" + encodePath(child))).append("</res></item>");
            }
        }
        didl.append("</DIDL-Lite>");
        return "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">"
                + "<s:Body><u:BrowseResponse xmlns:u=\"" + SERVICE_TYPE + "\"><Result>" + xml(didl.toString()) + "</Result>"
                + "<NumberReturned>" + Math.max(0, end - start) + "</NumberReturned><TotalMatches>" + list.size() + "</TotalMatches>"
                + "<UpdateID>1</UpdateID></u:BrowseResponse></s:Body></s:Envelope>";
    }

    /** The file at a path below the folder, or null for one outside it. */
    private File fileOf(String relative) {
        File f = new File(root, relative).getAbsoluteFile();
        try {
            return f.getCanonicalPath().startsWith(root.getCanonicalPath()) ? f : null;
        } catch (IOException e) {
            return null;
        }
    }

    private String relative(File f) {
        return root.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/');
    }

    private void sendFile(HttpExchange exchange, File file) throws IOException {
        if (file == null || !file.isFile()) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        long length = file.length();
        long start = 0;
        long end = length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range);
        boolean partial = m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty());
        if (partial) {
            if (m.group(1).isEmpty()) {
                start = Math.max(0, length - Long.parseLong(m.group(2)));
            } else {
                start = Long.parseLong(m.group(1));
                if (!m.group(2).isEmpty()) {
                    end = Math.min(end, Long.parseLong(m.group(2)));
                }
            }
            if (start > end) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                send(exchange, 416, "text/plain", new byte[0]);
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.getResponseHeaders().set("Content-Type", mime(file));
        long count = end - start + 1;
        boolean head = exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(partial ? 206 : 200, head || count == 0 ? -1 : count);
        if (head) {
            return;
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(start);
            byte[] buffer = new byte[64 * 1024];
            while (count > 0) {
                int read = in.read(buffer, 0, (int) Math.min(buffer.length, count));
                if (read < 0) {
                    break;
                }
                out.write(buffer, 0, read);
                count -= read;
            }
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String mime(File f) {
        String n = f.getName().toLowerCase(Locale.US);
        return n.endsWith(".mp4") ? "video/mp4" : n.endsWith(".mkv") ? "video/x-matroska" : n.endsWith(".mp3") ? "audio/mpeg"
                : n.endsWith(".srt") ? "text/srt" : "application/octet-stream";
    }

    private static String encodePath(String path) throws RuntimeException {
        StringBuilder out = new StringBuilder();
        for (String part : path.split("/")) {
            try {
                out.append(out.length() == 0 ? "" : "/").append(URLEncoder.encode(part, "UTF-8").replace("+", "%20"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return out.toString();
    }

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<(?:\\w+:)?" + name + "(?:\\s[^>]*)?>([^<]*)</").matcher(xml);
        return m.find() ? unxml(m.group(1).trim()) : "";
    }

    private static int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String unxml(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
