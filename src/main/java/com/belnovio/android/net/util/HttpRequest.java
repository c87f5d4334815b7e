package com.belnovio.android.net.util;

import android.content.Context;

import com.belnovio.android.util.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

/**
 * Blocking HTTP GET requests and file downloads over HttpURLConnection. The URLs come from the
 * callers; every failure gives null / false / onError instead of an exception.
 */
public class HttpRequest {
    static final int CONNECT_TIMEOUT = 10000;
    static final int READ_TIMEOUT = 20000;
    private static final int BUFFER_SIZE = 8192;
    /** At most one progress report per interval, unless the percentage changed. */
    private static final long PROGRESS_INTERVAL = 1000L;
    private static final String TAG = "HttpRequest";

    /**
     * Listener of a download started by downloadFile(url, path, internal, listener). All calls
     * come on the download thread. A download stopped by interrupting the thread reports nothing.
     */
    public static abstract class OnDownloadProgress {
        /** The whole body was written: its size in bytes and the absolute path of the file. */
        public abstract void onCompleted(long size, String filePath);

        /** The download failed; the partial file has been deleted. */
        public abstract void onError(Throwable error);

        /**
         * Percentage done (0 when the server sends no length) and the average speed so far in
         * KB/s.
         */
        public abstract void onProgressChanged(int percent, float kbps);
    }

    /**
     * GET the URL and return the body as text, decoded with the charset the reply names (UTF-8
     * when none). Null on any failure or a status other than 2xx.
     */
    public static String httpRequestString(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = openConnection(url);
            int responseCode = connection.getResponseCode();
            if (responseCode < 200 || responseCode >= 300) {
                Utility.LogD(TAG, "ResponseCode=" + responseCode + " url=" + url);
                return null;
            }
            byte[] body = readAll(getBodyStream(connection));
            return new String(body, getCharset(connection));
        } catch (Throwable e) {
            Utility.LogD(TAG, "request failed: " + url + " " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * GET the URL and parse the body as a JSON object. Null on failure, bad JSON or a JSON array.
     */
    public static JSONObject httpRequestJSONObject(String url) {
        Object json = JsonParser.parseJSONObject(httpRequestString(url));
        if (json instanceof JSONObject) {
            return (JSONObject) json;
        }
        return null;
    }

    /**
     * Download the URL into the file, blocking. True only when the reply was 200 and the whole
     * body was written. On false the file may hold a partial body; the caller deletes it.
     */
    public static boolean downloadFile(String url, String filePath) {
        if (url == null || url.length() == 0 || filePath == null || filePath.length() == 0) {
            return false;
        }
        try {
            writeToFile(url, new File(filePath), null);
            return true;
        } catch (Throwable e) {
            Utility.LogD(TAG, "download failed: " + url + " " + e);
            return false;
        }
    }

    /**
     * Download the URL on a new daemon thread and return that thread; interrupting it cancels the
     * download. With internal set, filePath is a file name inside the app's files folder, and the
     * finished file is made readable by other apps (the package installer reads APKs from there).
     */
    public static Thread downloadFile(String url, String filePath, boolean internal, OnDownloadProgress listener) {
        Thread thread = new Thread(new DownloadTask(url, filePath, internal, listener), "HttpDownload");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private static final class DownloadTask implements Runnable {
        final String url;
        final String filePath;
        final boolean internal;
        final OnDownloadProgress listener;

        DownloadTask(String url, String filePath, boolean internal, OnDownloadProgress listener) {
            this.url = url;
            this.filePath = filePath;
            this.internal = internal;
            this.listener = listener;
        }

        @Override
        public final void run() {
            File file = null;
            long size = -1L;
            Throwable error = null;
            try {
                if (url == null || url.length() == 0 || filePath == null || filePath.length() == 0) {
                    throw new IOException("empty url or file path");
                }
                if (internal) {
                    Context context = Utility.getContext();
                    if (context == null) {
                        throw new IOException("no context for the internal files folder");
                    }
                    file = new File(context.getFilesDir(), filePath);
                } else {
                    file = new File(filePath);
                }
                size = writeToFile(url, file, listener);
                if (internal) {
                    file.setReadable(true, false);
                }
            } catch (Throwable e) {
                error = e;
                if (file != null) {
                    file.delete();
                }
            }
            if (error instanceof DownloadCancelledException) {
                Utility.LogD(TAG, "download cancelled: " + url);
                return;
            }
            if (listener == null) {
                return;
            }
            if (error != null) {
                Utility.LogD(TAG, "download failed: " + url + " " + error);
                listener.onError(error);
            } else {
                listener.onCompleted(size, file.getAbsolutePath());
            }
        }
    }

    /** Thrown inside a download when its thread has been interrupted. */
    private static final class DownloadCancelledException extends IOException {
        DownloadCancelledException() {
            super("download cancelled");
        }
    }

    /**
     * Writes the body of a 200 reply to the file and returns its size. Throws on a bad status, a
     * body shorter than the announced length, or an interrupt of the current thread.
     */
    private static long writeToFile(String url, File file, OnDownloadProgress listener) throws IOException {
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = openConnection(url);
            int responseCode = connection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + responseCode);
            }
            long total = -1L;
            if (connection.getContentEncoding() == null) {
                String length = connection.getHeaderField("Content-Length");
                if (length != null) {
                    try {
                        total = Long.parseLong(length.trim());
                    } catch (NumberFormatException e) {
                        total = -1L;
                    }
                }
            }
            in = getBodyStream(connection);
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);

            byte[] buffer = new byte[BUFFER_SIZE];
            long done = 0L;
            long startTime = System.nanoTime();
            long lastReport = startTime;
            int lastPercent = -1;
            int count;
            while ((count = in.read(buffer)) != -1) {
                if (Thread.currentThread().isInterrupted()) {
                    throw new DownloadCancelledException();
                }
                out.write(buffer, 0, count);
                done += count;
                if (listener != null) {
                    long now = System.nanoTime();
                    int percent = total > 0 ? (int) Math.min(100L, done * 100L / total) : 0;
                    if (percent != lastPercent || (now - lastReport) / 1000000L >= PROGRESS_INTERVAL) {
                        lastPercent = percent;
                        lastReport = now;
                        listener.onProgressChanged(percent, speed(done, now - startTime));
                    }
                }
            }
            out.flush();
            if (Thread.currentThread().isInterrupted()) {
                throw new DownloadCancelledException();
            }
            if (total >= 0 && done != total) {
                throw new IOException("incomplete body: " + done + " of " + total + " bytes");
            }
            return done;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** KB/s for the bytes done in the elapsed nanoseconds. */
    private static float speed(long bytes, long elapsedNanos) {
        if (elapsedNanos <= 0) {
            return 0f;
        }
        return (float) (bytes / 1024.0 / (elapsedNanos / 1000000000.0));
    }

    /** A GET connection with the short connect and read timeouts, redirects followed. */
    static HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        connection.setInstanceFollowRedirects(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("GET");
        return connection;
    }

    /** The reply body, unpacked when the server sent it gzip-encoded. */
    static InputStream getBodyStream(HttpURLConnection connection) throws IOException {
        InputStream in = connection.getInputStream();
        String encoding = connection.getContentEncoding();
        if (encoding != null && encoding.equalsIgnoreCase("gzip")) {
            in = new GZIPInputStream(in);
        }
        return in;
    }

    /** Reads the stream to its end and closes it. */
    static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            closeQuietly(in);
        }
    }

    /** The charset named in Content-Type, UTF-8 when none or unknown. */
    private static Charset getCharset(HttpURLConnection connection) {
        String contentType = connection.getContentType();
        if (contentType != null) {
            String[] parts = contentType.split(";");
            for (int i = 1; i < parts.length; i++) {
                String part = parts[i].trim();
                if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                    String name = part.substring(8).trim().replace("\"", "");
                    try {
                        if (Charset.isSupported(name)) {
                            return Charset.forName(name);
                        }
                    } catch (Exception e) {
                        // illegal name: fall back to UTF-8
                    }
                }
            }
        }
        return Charset.forName("UTF-8");
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
