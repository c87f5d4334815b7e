package com.belnovio.android.net.share;

import com.belnovio.android.util.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import jcifs.smb.SmbFile;

/**
 * Lets the player read Samba files. The native player read "smb://" resources with its own SMB
 * client; android.media.MediaPlayer can't, so each such resource is served over HTTP on the
 * loopback address, read through jcifs with the share's saved login. Answers GET and HEAD with byte
 * ranges, so the player can seek.
 */
public final class SambaStreamServer {
    private static final int MAX_ENTRIES = 64;
    private static final int READ_TIMEOUT = 30000;

    private static SambaStreamServer instance = null;

    private final ServerSocket serverSocket;
    /** Token in the served URL → "smb://" path; the oldest entries are dropped. */
    private final LinkedHashMap<String, String> paths = new LinkedHashMap<String, String>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > MAX_ENTRIES;
        }
    };

    private SambaStreamServer() throws IOException {
        serverSocket = new ServerSocket(0, 16, InetAddress.getLoopbackAddress());
        startThread(new AcceptTask(this), "SambaStreamAccept");
    }

    /**
     * The loopback http URL that serves an "smb://" resource (its path %-encoded, as
     * DeviceContent.getResource gives it); any other resource, or when no server can be started,
     * is returned as it is.
     */
    public static String getStreamUrl(String resource) {
        if (resource == null || !resource.toLowerCase(Locale.US).startsWith("smb://"))
            return resource;
        SambaStreamServer server;
        synchronized (SambaStreamServer.class) {
            if (instance == null) {
                try {
                    instance = new SambaStreamServer();
                } catch (IOException e) {
                    Utility.LogE("SambaStreamServer", "can't serve: " + e);
                    return resource;
                }
            }
            server = instance;
        }
        String path = Utility.decodeURI(resource);
        String token = UUID.randomUUID().toString().replace("-", "");
        synchronized (server.paths) {
            server.paths.put(token, path);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return "http://" + server.serverSocket.getInetAddress().getHostAddress() + ":" + server.serverSocket.getLocalPort()
                + "/" + token + "/" + Utility.encodeURIComponent(name);
    }

    private static void startThread(Runnable task, String name) {
        Thread thread = new Thread(task, name);
        thread.setDaemon(true);
        thread.start();
    }

    void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                startThread(new ServeTask(this, socket), "SambaStream");
            } catch (IOException e) {
                // the next accept tries again; a closed socket ends the loop
            }
        }
    }

    void serve(Socket socket) {
        try {
            socket.setSoTimeout(READ_TIMEOUT);
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            String requestLine = readLine(in);
            if (requestLine == null)
                return;
            String range = null;
            String line;
            while ((line = readLine(in)) != null && line.length() > 0) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Range"))
                    range = line.substring(colon + 1).trim();
            }
            String[] parts = requestLine.split(" ");
            if (parts.length < 2 || !(parts[0].equals("GET") || parts[0].equals("HEAD"))) {
                writeStatus(out, "405 Method Not Allowed", 0, null);
                return;
            }
            String[] segments = parts[1].split("/");
            String path = null;
            if (segments.length > 1) {
                synchronized (paths) {
                    path = paths.get(segments[1]);
                }
            }
            if (path == null) {
                writeStatus(out, "404 Not Found", 0, null);
                return;
            }
            sendFile(out, path, range, parts[0].equals("HEAD"));
        } catch (IOException e) {
            // the player closed the connection, e.g. to seek
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // closed already
            }
        }
    }

    private void sendFile(OutputStream out, String path, String range, boolean headOnly) throws IOException {
        SmbFile file;
        long length;
        try {
            file = SambaManager.openFile(path, false);
            length = file.length();
            if (!file.isFile()) {
                writeStatus(out, "404 Not Found", 0, null);
                return;
            }
        } catch (IOException e) {
            int code = SambaManager.errorCodeOf(e);
            writeStatus(out, code == SambaManager.ERROR_ACCESS || code == SambaManager.ERROR_PERMISSION ? "403 Forbidden"
                    : code == SambaManager.ERROR_NOT_FOUND ? "404 Not Found" : "502 Bad Gateway", 0, null);
            return;
        }
        long start = 0;
        long end = length - 1;
        boolean partial = false;
        if (range != null && range.toLowerCase(Locale.US).startsWith("bytes=") && range.indexOf(',') < 0) {
            String spec = range.substring(6).trim();
            int dash = spec.indexOf('-');
            if (dash >= 0) {
                String from = spec.substring(0, dash).trim();
                String to = spec.substring(dash + 1).trim();
                if (from.length() == 0) {
                    // "-N": the last N bytes
                    start = Math.max(0, length - Utility.parseLong(to));
                } else {
                    start = Utility.parseLong(from);
                    if (to.length() > 0)
                        end = Math.min(end, Utility.parseLong(to));
                }
                partial = true;
            }
        }
        if (partial && (start >= length || start > end)) {
            writeStatus(out, "416 Range Not Satisfiable", 0, "Content-Range: bytes */" + length + "\r\n");
            return;
        }
        long count = end - start + 1;
        String headers = "Content-Type: " + contentType(path) + "\r\nAccept-Ranges: bytes\r\n"
                + (partial ? "Content-Range: bytes " + start + "-" + end + "/" + length + "\r\n" : "");
        writeStatus(out, partial ? "206 Partial Content" : "200 OK", count, headers);
        if (headOnly || count <= 0)
            return;
        InputStream input = file.getInputStream();
        try {
            long skipped = 0;
            while (skipped < start) {
                long n = input.skip(start - skipped);
                if (n <= 0)
                    throw new IOException("can't skip to " + start);
                skipped += n;
            }
            byte[] buffer = new byte[64 * 1024];
            long left = count;
            while (left > 0) {
                int read = input.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (read < 0)
                    break;
                out.write(buffer, 0, read);
                left -= read;
            }
            out.flush();
        } finally {
            input.close();
        }
    }

    private static String contentType(String path) {
        String ext = Utility.getExtension(path);
        ext = ext == null ? "" : ext.toLowerCase(Locale.US);
        if (ext.equals("mp4") || ext.equals("m4v") || ext.equals("mov"))
            return "video/mp4";
        if (ext.equals("mkv"))
            return "video/x-matroska";
        if (ext.equals("ts"))
            return "video/mp2t";
        if (ext.equals("mp3"))
            return "audio/mpeg";
        return "application/octet-stream";
    }

    private static void writeStatus(OutputStream out, String status, long length, String headers) throws IOException {
        String head = "HTTP/1.1 " + status + "\r\nContent-Length: " + length + "\r\n" + (headers == null ? "" : headers)
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes("ISO-8859-1"));
        out.flush();
    }

    /** One header line without its line end; null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0) {
            if (c == '\n')
                break;
            if (c != '\r')
                line.append((char) c);
            if (line.length() > 8192)
                throw new IOException("header line too long");
        }
        return c < 0 && line.length() == 0 ? null : line.toString();
    }

    private static final class AcceptTask implements Runnable {
        final SambaStreamServer server;

        AcceptTask(SambaStreamServer server) {
            this.server = server;
        }

        @Override
        public void run() {
            server.acceptLoop();
        }
    }

    private static final class ServeTask implements Runnable {
        final SambaStreamServer server;
        final Socket socket;

        ServeTask(SambaStreamServer server, Socket socket) {
            this.server = server;
            this.socket = socket;
        }

        @Override
        public void run() {
            server.serve(socket);
        }
    }
}
