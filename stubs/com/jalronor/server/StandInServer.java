/*
 * Stand-in for the maker's web server (settings, upgrades, recommended apps, TV topic list, live
 * channels and their programme guide, native library upgrades, crash logs), which can't be had. A
 * small HTTP server on a loopback port answers each request the app makes from a catalog of data
 * files in one folder (see stubs/server-data/README.md), according to the request's parameters,
 * serves the files the answers point to from files/, and keeps what is posted to it. The ad config
 * request belongs to an ad service and is answered "no ad". In the data files, ${server} stands for
 * this server's own address (http://HOST:PORT on loopback).
 */
package com.jalronor.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer implements HttpHandler {
    private final File dataDir;
    private HttpServer server;
    private ExecutorService executor;
    private volatile String host;
    /** Each request as "METHOD /path?query", in arrival order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** The bodies posted to the server (crash logs), in arrival order, each "/path?query\nbody". */
    public final List<String> posted = Collections.synchronizedList(new ArrayList<String>());
    /** Where each request is reported as one line, or null. */
    public PrintStream log;
    /** Files go out at this many bytes a second, as over a home line, so a download shows its progress; 0: at once. */
    public int bytesPerSecond = 512 * 1024;

    public StandInServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts on the loopback address at port (0 picks a free port) and returns "HOST:PORT" (e.g. 127.0.0.1:PORT). */
    public synchronized String start(final int port) throws IOException {
        final IOException[] failed = new IOException[1];
        // the server's dispatcher thread takes its daemon state from the thread that starts it
        Thread starter = new Thread(new Runnable() {
            public void run() {
                try {
                    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
                    executor = Executors.newCachedThreadPool(r -> {
                        Thread t = new Thread(r, "StandInServer");
                        t.setDaemon(true);
                        return t;
                    });
                    server.setExecutor(executor);
                    server.createContext("/", StandInServer.this);
                    server.start();
                } catch (IOException e) {
                    failed[0] = e;
                }
            }
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failed[0] != null) {
            throw failed[0];
        }
        String address = server.getAddress().getAddress().getHostAddress();
        host = (address.contains(":") ? "[" + address + "]" : address) + ":" + server.getAddress().getPort();
        return host;
    }

    /** "HOST:PORT" of the last start. */
    public String getHost() {
        return host;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String line = exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query);
        requests.add(line);
        Map<String, String> params = parseQuery(query);
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            if (exchange.getRequestMethod().equals("POST")) {
                posted.add(path + (query == null ? "" : "?" + query) + "\n" + new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
                body = text("ok");
                type = "text/plain; charset=utf-8";
            } else if (path.equals("/api20/player-tv/setting") || path.equals("/api20/player-tv/setting_debug")) {
                body = text(setting(params).toString());
            } else if (path.equals("/api20/player-tv/indexrecom")) {
                body = text(read("indexrecom.json"));
            } else if (path.equals("/api20/player-tv/applist")) {
                body = text(read("applist.json"));
            } else if (path.equals("/api20/video-tv/libupgrade")) {
                JSONObject libs = new JSONObject(read("libupgrade.json")).optJSONObject(params.get("type"));
                body = text(libs == null ? "{}" : libs.toString());
            } else if (path.equals("/api20/video-tv/videolive")) {
                body = text(videolive(params));
            } else if (path.equals("/api20/video-tv/epg")) {
                body = text(epg(params.get("channel")).toString());
            } else if (path.equals("/api/syncchannel.aspx")) {
                JSONObject user = new JSONObject(read("syncchannel.json")).optJSONObject(params.get("userid"));
                body = text(user == null ? "{\"status\":1}" : user.toString());
            } else if (path.equals("/log.aspx")) {
                // play statistics come as the query of a GET: kept in requests
                body = text("ok");
                type = "text/plain; charset=utf-8";
            } else if (path.equals("/getad.aspx")) {
                // the ad service has no ad to show
                body = text("{}");
            } else if (path.startsWith("/files/") && !path.contains("..") && new File(dataDir, path).isFile()) {
                body = Files.readAllBytes(new File(dataDir, path).toPath());
                type = path.endsWith(".png") ? "image/png" : "application/octet-stream";
            } else {
                status = 404;
                body = text("not found");
                type = "text/plain; charset=utf-8";
            }
        } catch (Exception e) {
            status = 500;
            body = text(String.valueOf(e));
            type = "text/plain; charset=utf-8";
        }
        if (log != null) {
            log.println("server: " + line + " -> " + status);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        int chunk = path.startsWith("/files/") && bytesPerSecond > 0 ? bytesPerSecond / 16 : Math.max(1, body.length);
        try {
            for (int at = 0; at < body.length; at += chunk) {
                out.write(body, at, Math.min(chunk, body.length - at));
                out.flush();
                if (at + chunk < body.length) {
                    Thread.sleep(1000 / 16);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            // the app stopped the download
        }
        out.close();
    }

    /**
     * The settings reply: "setting" only when its setting_version is newer than the app's (sv),
     * "upgrade" only when its version or minVersion is above the app's version code (v), and the
     * plugin list as it stands (each entry names the app versions it is for).
     */
    private JSONObject setting(Map<String, String> params) throws IOException, JSONException {
        JSONObject reply = new JSONObject(read("setting.json"));
        int sv = toInt(params.get("sv"));
        int v = toInt(params.get("v"));
        JSONObject setting = reply.optJSONObject("setting");
        if (setting != null && toInt(setting.optString("setting_version")) <= sv) {
            reply.remove("setting");
        }
        JSONObject upgrade = reply.optJSONObject("upgrade");
        if (upgrade != null && toInt(upgrade.optString("version")) <= v && toInt(upgrade.optString("minVersion")) <= v) {
            reply.remove("upgrade");
        }
        return reply;
    }

    /** The channel list, or an empty reply when the app already has this list (time = its createdTime). */
    private String videolive(Map<String, String> params) throws IOException, JSONException {
        String live = read("videolive.json");
        String createdTime = new JSONObject(live).optString("createdTime");
        return createdTime.length() > 0 && createdTime.equals(params.get("time")) ? "" : live;
    }

    /**
     * The channel's programme guide for yesterday, today and tomorrow: epg.json gives each channel's
     * daily programmes as {"name", "time": "HH:mm"}, and each comes with its date.
     */
    private JSONArray epg(String channel) throws IOException, JSONException {
        JSONArray reply = new JSONArray();
        JSONArray day = channel == null ? null : new JSONObject(read("epg.json")).optJSONArray(channel);
        if (day == null) {
            return reply;
        }
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
        for (int offset = -1; offset <= 1; offset++) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, offset);
            String d = date.format(c.getTime());
            for (int i = 0; i < day.length(); i++) {
                JSONObject item = day.getJSONObject(i);
                reply.put(new JSONObject().put("name", item.getString("name")).put("time", d + " " + item.getString("time")));
            }
        }
        return reply;
    }

    /** A catalog file's text with ${server} replaced by this server's address. */
    private String read(String name) throws IOException {
        String content = new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
        return content.replace("${server}", "http://" + getHost());
    }

    private static byte[] text(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static int toInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new HashMap<String, String>();
        if (query == null) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (Exception e) {
                params.put(key, value);
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
