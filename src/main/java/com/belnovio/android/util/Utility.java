package com.belnovio.android.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import com.belnovio.android.common.AppType;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Static helpers shared by the whole app: the application context and the registered
 * activities, threads, strings and numbers, files, URLs, XML and JSON, packages, network state
 * and subtitle files next to a video.
 */
public final class Utility {
    private static final String LOG_TAG = "Utility";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** Turns LogD output on. */
    public static boolean DEBUG = false;
    /** True while the app is in the foreground (set by AppLifecycle). */
    public static boolean ACTIVATED = false;
    /** Session id of this app process (set by BaseAppContext). */
    public static String SESSIONID_APP = null;

    /** Native library builds, by CPU. */
    public enum LibType {
        V7Neon("_v7neon"),
        V7("_v7"),
        V6("_v6"),
        X86("_x86");

        private final String suffix;

        LibType(String suffix) {
            this.suffix = suffix;
        }

        public String getSuffix() {
            return suffix;
        }
    }

    private static final String[] MUSIC_EXTENSIONS = { "aac", "ac3", "amr", "ape", "dts", "flac", "m4a", "mid",
            "midi", "mka", "mp2", "mp3", "ogg", "ra", "rma", "wav", "wma" };
    private static final String[] SUBTITLE_EXTENSIONS = { "ass", "idx", "smi", "srt", "ssa", "sub", "vtt" };

    private static volatile Context context = null;
    private static final ArrayList<Context> contextList = new ArrayList<Context>();
    private static AppType appType = AppType.BelnoVioTV;
    private static LibType libType = null;
    private static Handler mainHandler = null;
    private static volatile boolean touchMode = false;

    private static final ExecutorService backgroundExecutor = Executors.newCachedThreadPool(new DaemonThreadFactory("bg"));
    private static final ExecutorService cachedPoolExecutor = Executors.newCachedThreadPool(new DaemonThreadFactory("pool"));

    private Utility() {
    }

    // ---------------------------------------------------------------- contexts

    public static Context getContext() {
        return context;
    }

    /**
     * Keeps the application context of the given one, so no activity is held.
     */
    public static void setContext(Context ctx) {
        if (ctx == null) {
            context = null;
            return;
        }
        Context appContext = ctx.getApplicationContext();
        context = appContext != null ? appContext : ctx;
    }

    /**
     * Registers a living activity (or other context); adding it again has no effect.
     */
    public static void addContext(Context ctx) {
        if (ctx == null)
            return;
        synchronized (contextList) {
            if (!contextList.contains(ctx))
                contextList.add(ctx);
        }
    }

    /**
     * Unregisters the context. When this removes the last one, observers of
     * "notify_context_empty" are told.
     */
    public static void removeContext(Context ctx) {
        boolean empty;
        synchronized (contextList) {
            if (!contextList.remove(ctx))
                return;
            empty = contextList.isEmpty();
        }
        if (empty)
            ObserverManager.getInstance().notify("notify_context_empty", null, null);
    }

    /**
     * A copy of the registered contexts, oldest first.
     */
    public static List<Context> getContextList() {
        synchronized (contextList) {
            return new ArrayList<Context>(contextList);
        }
    }

    public static int getContextSize() {
        synchronized (contextList) {
            return contextList.size();
        }
    }

    /**
     * The most recently registered activity that is not finishing, else the most recently
     * registered context, else null.
     */
    public static Context getCurrentContext() {
        synchronized (contextList) {
            for (int i = contextList.size() - 1; i >= 0; i--) {
                Context ctx = contextList.get(i);
                if (ctx instanceof Activity && !((Activity) ctx).isFinishing())
                    return ctx;
            }
            return contextList.isEmpty() ? null : contextList.get(contextList.size() - 1);
        }
    }

    /**
     * True in the app's own process, false in its other processes (e.g. ":remote").
     */
    public static boolean isMainProcess() {
        Context ctx = context;
        if (ctx == null)
            return true;
        ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid)
                    return ctx.getPackageName().equals(info.processName);
            }
        }
        return true;
    }

    public static AppType getAppType() {
        return appType;
    }

    public static void setAppType(AppType type) {
        if (type != null)
            appType = type;
    }

    /**
     * This build is the TV app.
     */
    public static boolean isTV() {
        return true;
    }

    /**
     * Records whether the user last used touch (true) or keys (false).
     */
    public static void onTouchORKeyEvent(boolean touch) {
        touchMode = touch;
    }

    /**
     * Records the touch mode a window reported when it was attached.
     */
    public static void isViewInTouchMode(boolean inTouchMode) {
        touchMode = inTouchMode;
    }

    // ---------------------------------------------------------------- logging

    public static void LogD(String tag, String message) {
        if (DEBUG)
            Log.d(tag, message == null ? "null" : message);
    }

    public static void LogE(String tag, String message) {
        Log.e(tag, message == null ? "null" : message);
    }

    // ---------------------------------------------------------------- threads

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null)
            mainHandler = new Handler(Looper.getMainLooper());
        return mainHandler;
    }

    /**
     * Runs the action at once on the main thread, or posts it there from any other thread.
     */
    public static void runInUIThread(Runnable action) {
        if (action == null)
            return;
        if (Looper.myLooper() == Looper.getMainLooper())
            action.run();
        else
            getMainHandler().post(action);
    }

    /**
     * Always posts, so the action runs after the current main-thread work, delayMillis later.
     */
    public static void postInUIThread(Runnable action, long delayMillis) {
        if (action != null)
            getMainHandler().postDelayed(action, delayMillis);
    }

    /**
     * Runs the task on the shared pool of daemon threads.
     */
    public static void runInBackground(Runnable task) {
        if (task != null)
            backgroundExecutor.execute(task);
    }

    /**
     * Same pool as runInBackground; used for longer work such as downloads and refreshes.
     */
    public static void runInBackgroundAsync(Runnable task) {
        if (task != null)
            backgroundExecutor.execute(task);
    }

    /**
     * Runs the task on a second pool of daemon threads, kept apart from the shared one.
     */
    public static void runInBackgroundOnNewCachedThreadPool(Runnable task) {
        if (task != null)
            cachedPoolExecutor.execute(task);
    }

    private static final class DaemonThreadFactory implements ThreadFactory {
        private final String prefix;
        private final AtomicInteger count = new AtomicInteger();

        DaemonThreadFactory(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "Utility-" + prefix + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }

    // ---------------------------------------------------------------- strings and numbers

    public static boolean stringIsEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static String checkNullString(String text) {
        return text == null ? "" : text;
    }

    /**
     * True when cached web data holds nothing: null, blank, "{}" or "[]".
     */
    public static boolean checkWebCacheStringIsEmpty(String content) {
        if (content == null)
            return true;
        String trimmed = content.trim();
        return trimmed.length() == 0 || "{}".equals(trimmed) || "[]".equals(trimmed);
    }

    /**
     * Doubles single quotes so the text can sit inside a quoted SQL literal; null gives "".
     */
    public static String getDBString(String text) {
        return text == null ? "" : text.replace("'", "''");
    }

    public static String joinString(String[] parts, String separator) {
        StringBuilder builder = new StringBuilder();
        if (parts != null) {
            for (int i = 0; i < parts.length; i++) {
                if (i > 0)
                    builder.append(separator);
                builder.append(parts[i]);
            }
        }
        return builder.toString();
    }

    /**
     * String.format, or the format itself when the arguments do not fit it.
     */
    public static String getStringFromFormat(String format, Object... args) {
        if (format == null)
            return "";
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }

    /**
     * UTF-8 text of the bytes, up to the first NUL byte; null for null.
     */
    public static String bytesToString(byte[] data) {
        if (data == null)
            return null;
        int length = 0;
        while (length < data.length && data[length] != 0)
            length++;
        try {
            return new String(data, 0, length, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new String(data, 0, length);
        }
    }

    public static int parseInt(Object value) {
        return parseInt(value, 0);
    }

    /**
     * Numbers are truncated, text is trimmed and may be decimal ("12.7" gives 12); anything else
     * gives defaultValue.
     */
    public static int parseInt(Object value, int defaultValue) {
        if (value instanceof Number)
            return ((Number) value).intValue();
        if (value instanceof Boolean)
            return ((Boolean) value).booleanValue() ? 1 : 0;
        if (value == null)
            return defaultValue;
        String text = value.toString().trim();
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(text);
            } catch (NumberFormatException e2) {
                return defaultValue;
            }
        }
    }

    /**
     * As parseInt, for long values; unparsable values give 0.
     */
    public static long parseLong(Object value) {
        if (value instanceof Number)
            return ((Number) value).longValue();
        if (value == null)
            return 0;
        String text = value.toString().trim();
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(text);
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    /**
     * Booleans as they are, numbers true when non-zero, text true for "true" (any case) or a
     * non-zero number.
     */
    public static boolean parseBoolean(Object value) {
        if (value instanceof Boolean)
            return ((Boolean) value).booleanValue();
        if (value instanceof Number)
            return ((Number) value).doubleValue() != 0;
        if (value == null)
            return false;
        String text = value.toString().trim();
        if ("true".equalsIgnoreCase(text))
            return true;
        return parseLong(text) != 0;
    }

    /**
     * Seconds as "HH:mm:ss", e.g. 3725 gives "01:02:05"; negative values count as 0.
     */
    public static String getTimeString(long seconds) {
        if (seconds < 0)
            seconds = 0;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    /**
     * Index of the speed entry (e.g. "0.5", "1.0", "2.0") nearest to rate. Entries that are not
     * numbers are skipped; with none usable the middle entry, normal speed, is chosen.
     */
    public static int getSpeedSelectedIndex(String[] speeds, float rate) {
        if (speeds == null || speeds.length == 0)
            return 0;
        int best = -1;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < speeds.length; i++) {
            try {
                float distance = Math.abs(Float.parseFloat(speeds[i].trim()) - rate);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = i;
                }
            } catch (RuntimeException e) {
            }
        }
        return best >= 0 ? best : speeds.length / 2;
    }

    /**
     * Screen pixels a drag must cover to seek one second: a drag across the whole screen
     * covers the whole video, but never less than 1 pixel per second.
     */
    public static int getPxPerSecond(int durationSeconds) {
        int width = 1280;
        if (context != null) {
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            if (screenWidth > 0)
                width = screenWidth;
        }
        return Math.max(1, width / Math.max(1, durationSeconds));
    }

    // ---------------------------------------------------------------- URLs

    /**
     * Form encoding (UTF-8) of a query value; null gives "".
     */
    public static String encode(String text) {
        if (text == null)
            return "";
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * Reverses encode ("+" becomes a space); null stays null and broken text is returned as is.
     */
    public static String decode(String text) {
        if (text == null)
            return null;
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * Like JavaScript's encodeURI: keeps letters, digits, -_.!~*'() and the URL delimiters
     * ;,/?:@&=+$#, and %-escapes the UTF-8 bytes of everything else. Null gives "".
     */
    public static String encodeURI(String text) {
        return percentEncode(text, "-_.!~*'();,/?:@&=+$#");
    }

    /**
     * Like JavaScript's encodeURIComponent: keeps only letters, digits and -_.!~*'(). Null gives
     * "".
     */
    public static String encodeURIComponent(String text) {
        return percentEncode(text, "-_.!~*'()");
    }

    /**
     * Turns %XX escapes back into UTF-8 text; "+" stays "+" (unlike decode), so Base64 survives.
     * Null stays null; an incomplete escape is kept as it is.
     */
    public static String decodeURI(String text) {
        if (text == null || text.indexOf('%') < 0)
            return text;
        StringBuilder builder = new StringBuilder();
        ByteArrayOutputStream escaped = new ByteArrayOutputStream();
        int length = text.length();
        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);
            if (c == '%' && i + 2 < length && isHex(text.charAt(i + 1)) && isHex(text.charAt(i + 2))) {
                // a run of escapes is collected first, as one character may take several bytes
                escaped.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
                i += 2;
                continue;
            }
            if (escaped.size() > 0) {
                builder.append(new String(escaped.toByteArray(), UTF8));
                escaped.reset();
            }
            builder.append(c);
        }
        if (escaped.size() > 0)
            builder.append(new String(escaped.toByteArray(), UTF8));
        return builder.toString();
    }

    /**
     * Adds query to the url after "?", or after "&" when the url already has a query.
     */
    public static String appendUrlQuery(String url, String query) {
        if (stringIsEmpty(query))
            return url;
        if (stringIsEmpty(url))
            return query;
        if (url.endsWith("?") || url.endsWith("&"))
            return url + query;
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
    }

    private static boolean isHex(char c) {
        return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
    }

    private static String percentEncode(String text, String keep) {
        if (text == null)
            return "";
        StringBuilder builder = new StringBuilder();
        byte[] bytes = text.getBytes(UTF8);
        for (byte b : bytes) {
            int c = b & 0xff;
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || (c < 0x80 && keep.indexOf(c) >= 0))
                builder.append((char) c);
            else
                builder.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 0x0f, 16)));
        }
        return builder.toString();
    }

    // ---------------------------------------------------------------- paths and files

    /**
     * Joins two path parts with exactly one "/" between them.
     */
    public static String combinePath(String first, String second) {
        if (stringIsEmpty(first))
            return second == null ? "" : second;
        if (stringIsEmpty(second))
            return first;
        boolean firstSlash = first.endsWith("/");
        boolean secondSlash = second.startsWith("/");
        if (firstSlash && secondSlash)
            return first + second.substring(1);
        if (firstSlash || secondSlash)
            return first + second;
        return first + "/" + second;
    }

    public static boolean isFileExists(String path) {
        return !stringIsEmpty(path) && new File(path).exists();
    }

    /**
     * The name after the last "/" (for URLs, without the query); "" for null.
     */
    public static String getFileName(String path) {
        if (path == null)
            return "";
        if (path.indexOf("://") > 0) {
            int query = path.indexOf('?');
            if (query >= 0)
                path = path.substring(0, query);
        }
        int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return path.substring(slash + 1);
    }

    /**
     * The file name up to its last ".", e.g. "/a/Movie.2010.mkv" gives "Movie.2010".
     */
    public static String getFileNameWithoutExt(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * The extension without the dot, e.g. "mkv"; "" when the name has none.
     */
    public static String getExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot >= 0 && dot < name.length() - 1 ? name.substring(dot + 1) : "";
    }

    /**
     * A title for the video: its file name without extension, %-decoded for URLs.
     */
    public static String getVideoName(String path) {
        if (stringIsEmpty(path))
            return "";
        String name = getFileNameWithoutExt(path.indexOf("://") > 0 ? decode(path) : path);
        return stringIsEmpty(name) ? path : name;
    }

    /**
     * Size in bytes of a file, or of everything under a folder.
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists())
            return 0;
        if (file.isFile())
            return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children)
                size += getFileSize(child);
        }
        return size;
    }

    /**
     * Deletes a file or an empty folder.
     */
    public static boolean deleteFile(File file) {
        return deleteFile(file, false);
    }

    /**
     * With recursive, deletes a folder with everything in it.
     */
    public static boolean deleteFile(File file, boolean recursive) {
        if (file == null || !file.exists())
            return false;
        if (recursive && file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children)
                    deleteFile(child, true);
            }
        }
        return file.delete();
    }

    /**
     * Moves source to target, replacing target.
     */
    public static boolean RenameFile(String source, String target) {
        File from = new File(source);
        if (!from.exists())
            return false;
        File to = new File(target);
        if (to.exists())
            to.delete();
        return from.renameTo(to);
    }

    /**
     * Copies source to target; an existing target is kept unless overwrite.
     */
    public static boolean copyFile(String source, String target, boolean overwrite) {
        File from = new File(source);
        if (!from.isFile())
            return false;
        if (!overwrite && new File(target).exists())
            return false;
        InputStream in = null;
        try {
            in = new FileInputStream(from);
            return writeStream(in, new File(target));
        } catch (IOException e) {
            return false;
        } finally {
            close(in);
        }
    }

    /**
     * Copies an asset of the app to target; an existing target is kept unless overwrite.
     */
    public static boolean copyAssets(String assetName, String target, boolean overwrite) {
        if (context == null)
            return false;
        if (!overwrite && new File(target).exists())
            return false;
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            return writeStream(in, new File(target));
        } catch (IOException e) {
            return false;
        } finally {
            close(in);
        }
    }

    /**
     * Extracts every entry of the zip under folder. An entry that would land outside the
     * folder fails the whole call.
     */
    public static boolean unZipFile(String zipPath, String folder) {
        ZipInputStream zip = null;
        try {
            File root = new File(folder).getCanonicalFile();
            zip = new ZipInputStream(new FileInputStream(zipPath));
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(root, entry.getName()).getCanonicalFile();
                if (!target.getPath().startsWith(root.getPath() + File.separator) && !target.equals(root))
                    return false;
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else if (!writeStream(zip, target)) {
                    return false;
                }
                zip.closeEntry();
            }
            return true;
        } catch (IOException e) {
            Log.e(LOG_TAG, "unzip failed: " + zipPath, e);
            return false;
        } finally {
            close(zip);
        }
    }

    /**
     * The whole file as UTF-8 text; null when it cannot be read.
     */
    public static String readFile(String path) {
        if (stringIsEmpty(path))
            return null;
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0)
                out.write(buffer, 0, count);
            return new String(out.toByteArray(), UTF8);
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Writes the text as UTF-8, replacing the file.
     */
    public static boolean writeFile(String path, String content) {
        return saveFile(path, content == null ? new byte[0] : content.getBytes(UTF8));
    }

    /**
     * Writes the text as UTF-8, replacing the file and creating its folder.
     */
    public static boolean saveFile(String path, String content) {
        return saveFile(path, content == null ? new byte[0] : content.getBytes(UTF8));
    }

    /**
     * Writes the bytes, replacing the file and creating its folder.
     */
    public static boolean saveFile(String path, byte[] data) {
        if (stringIsEmpty(path) || data == null)
            return false;
        OutputStream out = null;
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists())
                parent.mkdirs();
            out = new FileOutputStream(file, false);
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(out);
        }
    }

    private static boolean writeStream(InputStream in, File target) {
        OutputStream out = null;
        try {
            File parent = target.getParentFile();
            if (parent != null && !parent.exists())
                parent.mkdirs();
            out = new FileOutputStream(target, false);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0)
                out.write(buffer, 0, count);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    // ---------------------------------------------------------------- media and subtitles

    public static boolean isMusicExt(String extension) {
        return containsIgnoreCase(MUSIC_EXTENSIONS, extension);
    }

    public static boolean isSubTitle(String extension) {
        return containsIgnoreCase(SUBTITLE_EXTENSIONS, extension);
    }

    private static boolean containsIgnoreCase(String[] list, String value) {
        if (stringIsEmpty(value))
            return false;
        String lower = value.toLowerCase(Locale.US);
        for (String item : list) {
            if (item.equals(lower))
                return true;
        }
        return false;
    }

    /**
     * Subtitle files beside a local video, named by what follows "<video name>." (e.g. video
     * Movie.mkv and file movie.chs.srt give "chs.srt"), sorted, with noneLabel added last.
     * Returns an empty array when there are none.
     */
    public static String[] getSubTitles(String videoPath, String noneLabel) {
        ArrayList<String> names = new ArrayList<String>();
        if (!stringIsEmpty(videoPath)) {
            File folder = new File(videoPath).getParentFile();
            String prefix = getFileNameWithoutExt(videoPath).toLowerCase(Locale.US) + ".";
            File[] files = folder == null ? null : folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    String name = file.getName();
                    if (file.isFile() && name.toLowerCase(Locale.US).startsWith(prefix)
                            && name.length() > prefix.length() && isSubTitle(getExtension(name)))
                        names.add(name.substring(prefix.length()));
                }
            }
        }
        if (names.size() > 0) {
            Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
            if (noneLabel != null)
                names.add(noneLabel);
        }
        return names.toArray(new String[names.size()]);
    }

    /**
     * The subtitle file beside the video: its folder plus "<video name>.<subTitle>". "" when
     * either is empty.
     */
    public static String getSubTtileFullPath(String videoPath, String subTitle) {
        if (stringIsEmpty(videoPath) || stringIsEmpty(subTitle))
            return "";
        int slash = videoPath.lastIndexOf('/');
        String folder = slash >= 0 ? videoPath.substring(0, slash + 1) : "";
        return folder + getFileNameWithoutExt(videoPath) + "." + subTitle;
    }

    /**
     * The local subtitle path for the player: the path itself when the file exists, else "" so
     * no subtitle is opened (e.g. when the "none" entry was chosen).
     */
    public static String convertSubTitle(String path) {
        return isFileExists(path) && new File(path).isFile() ? path : "";
    }

    /**
     * A bitmap from subtitle pixels: RGBA bytes, 4 per pixel, when data holds width*height of
     * them, else an encoded image (PNG, ...). Null when neither fits.
     */
    public static Bitmap createMyBitmap(byte[] data, int width, int height) {
        if (data == null || width <= 0 || height <= 0)
            return null;
        if (data.length >= width * height * 4) {
            int[] colors = new int[width * height];
            for (int i = 0; i < colors.length; i++) {
                int r = data[i * 4] & 0xff;
                int g = data[i * 4 + 1] & 0xff;
                int b = data[i * 4 + 2] & 0xff;
                int a = data[i * 4 + 3] & 0xff;
                colors[i] = (a << 24) | (r << 16) | (g << 8) | b;
            }
            return Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    // ---------------------------------------------------------------- XML and JSON

    /**
     * Parses XML text; null when it is empty or not well formed.
     */
    public static Document getDocument(String xml) {
        if (stringIsEmpty(xml))
            return null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setExpandEntityReferences(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            return builder.parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The first element with the name anywhere in the document, or null.
     */
    public static Node getNode(Document document, String name) {
        if (document == null || name == null)
            return null;
        NodeList nodes = document.getElementsByTagName(name);
        return nodes.getLength() > 0 ? nodes.item(0) : null;
    }

    /**
     * The attribute's value, or null when the node does not have it.
     */
    public static String getAttribute(Node node, String name) {
        if (node == null || name == null)
            return null;
        NamedNodeMap attributes = node.getAttributes();
        if (attributes == null)
            return null;
        Node attribute = attributes.getNamedItem(name);
        return attribute == null ? null : attribute.getNodeValue();
    }

    /**
     * A JSONObject or JSONArray from the text; null when it is empty or not JSON.
     */
    public static Object parseJSONObject(String text) {
        if (stringIsEmpty(text))
            return null;
        try {
            Object value = new JSONTokener(text).nextValue();
            return (value instanceof JSONObject || value instanceof JSONArray) ? value : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONObject toJSONObject(Map<?, ?> map) {
        return map == null ? new JSONObject() : new JSONObject(map);
    }

    // ---------------------------------------------------------------- packages

    public static PackageInfo getPackageInfo(Context ctx, String packageName) {
        if (ctx == null || stringIsEmpty(packageName))
            return null;
        try {
            return ctx.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isAppInstalled(String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    /**
     * versionName of this app; "" when unknown.
     */
    public static String getVersionName() {
        PackageInfo info = context == null ? null : getPackageInfo(context, context.getPackageName());
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * versionCode of this app; 0 when unknown.
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode() {
        PackageInfo info = context == null ? null : getPackageInfo(context, context.getPackageName());
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Asks the system installer to install the apk. False when the file is missing or no
     * activity takes the intent.
     */
    public static boolean installApk(File apk, Context ctx) {
        if (ctx == null)
            ctx = context;
        if (apk == null || ctx == null || !apk.isFile())
            return false;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ctx.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.e(LOG_TAG, "installApk failed: " + apk, e);
            return false;
        }
    }

    /**
     * Starts the launcher activity of the installed package.
     */
    public static boolean startApp(Context ctx, PackageInfo info) {
        if (ctx == null || info == null)
            return false;
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(info.packageName);
        if (intent == null)
            return false;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ctx.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.e(LOG_TAG, "startApp failed: " + info.packageName, e);
            return false;
        }
    }

    /**
     * Shows the dialog unless its activity is finishing; a window that is already gone is
     * ignored.
     */
    public static void showDialog(Dialog dialog) {
        if (dialog == null)
            return;
        Context owner = dialog.getOwnerActivity();
        if (owner instanceof Activity && ((Activity) owner).isFinishing())
            return;
        try {
            dialog.show();
        } catch (RuntimeException e) {
            Log.e(LOG_TAG, "showDialog failed", e);
        }
    }

    /**
     * Which native library build fits this CPU.
     */
    @SuppressWarnings("deprecation")
    public static synchronized LibType getLibType() {
        if (libType == null) {
            String abi = Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : Build.CPU_ABI;
            if (abi == null)
                abi = "";
            if (abi.startsWith("x86"))
                libType = LibType.X86;
            else if (abi.equals("armeabi-v7a"))
                libType = cpuHasNeon() ? LibType.V7Neon : LibType.V7;
            else if (abi.equals("armeabi"))
                libType = LibType.V6;
            else
                libType = LibType.V7Neon; // arm64 always has NEON
        }
        return libType;
    }

    /**
     * Suffix of the native library files for this CPU, e.g. "_v7neon".
     */
    public static String getLibSuffix() {
        return getLibType().getSuffix();
    }

    private static boolean cpuHasNeon() {
        String cpuInfo = readFile("/proc/cpuinfo");
        return cpuInfo != null && cpuInfo.toLowerCase(Locale.US).contains("neon");
    }

    // ---------------------------------------------------------------- network

    /**
     * True when a network is connected or connecting.
     */
    @SuppressWarnings("deprecation")
    public static boolean checkNetwork() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * True only when a network is fully connected, not while it is still connecting.
     */
    @SuppressWarnings("deprecation")
    public static boolean checkRealNetwork() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo getActiveNetworkInfo() {
        if (context == null)
            return null;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * The first IPv4 address of an interface that is up and not loopback, or null.
     */
    public static InetAddress getCurrentIp() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces != null && interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                if (!networkInterface.isUp() || networkInterface.isLoopback())
                    continue;
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (address instanceof Inet4Address && !address.isLoopbackAddress())
                        return address;
                }
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "getCurrentIp failed", e);
        }
        return null;
    }
}
