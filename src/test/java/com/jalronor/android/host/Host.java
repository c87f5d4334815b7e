package com.jalronor.android.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The host's part under Robolectric: what the launcher, a remote and a screen would do. It starts activities and
 * services that the app asks for, delivers keys to the focused window, lets time pass, and reports what shows.
 */
public class Host {
    public final Application app = RuntimeEnvironment.getApplication();
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    public final List<String> outgoing = new ArrayList<>();
    /** The app's started services that run, by class name. */
    public final java.util.Map<String, org.robolectric.android.controller.ServiceController<? extends Service>> services = new java.util.HashMap<>();
    private int startId;
    private int toastsSeen;
    private int screen;

    public Host() {
        // the native graphics set up their class references on first use, which fails on a pool thread: done here
        android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        // a new process: the settings cache of an earlier test's database is gone
        try {
            Class<?> settings = Class.forName("com.belnovio.android.common.BaseSetting");
            java.lang.reflect.Field loaded = settings.getDeclaredField("loaded");
            loaded.setAccessible(true);
            loaded.set(null, false);
            java.lang.reflect.Field configs = settings.getDeclaredField("configs");
            configs.setAccessible(true);
            configs.set(null, new java.util.HashMap<String, String>());
            // and so are the mount points read from the device and the media-info scan with its place
            for (String[] f : new String[][]{{"com.jalronor.android.AppHelper", "mountPoints"},
                    {"com.jalronor.android.BackgroundCleaner", "cleanupTask"}, {"com.jalronor.android.BackgroundCleaner", "cleanupThread"}}) {
                java.lang.reflect.Field field = Class.forName(f[0]).getDeclaredField(f[1]);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // the device's network is this machine: device searches and the app's servers go to loopback until a test or
        // the start names a server (Start.useServer); what an earlier process of this test stored stays
        com.belnovio.android.util.Utility.setContext(app);
        com.belnovio.android.common.BaseContentProvider.Default = new com.jalronor.android.SambaDialogProvider();
        for (String key : new String[]{"config_ssdp_address", "serverdomain", "livedomain", "userdomain", "logdomain", "addomain"}) {
            if (com.jalronor.android.settings.AppSettings.getConfig(key) == null) {
                com.jalronor.android.settings.AppSettings.setConfig(key, "127.0.0.1:1");
            }
        }
        // the system matches a manifest receiver against its whole intent filter (Robolectric registers only the actions)
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            List<android.content.IntentFilter> filters = shadowOf(app.getPackageManager()).getIntentFiltersForReceiver(new ComponentName(app, w.broadcastReceiver.getClass()));
            if (filters.size() == 1) {
                w.intentFilter = filters.get(0);
            }
        }
        // a TV is driven by a remote: its windows are never in touch mode
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        // the device's media framework: a source opens when its bytes hold an MP4 movie header
        ShadowMediaPlayer.setMediaInfoProvider(Host::mediaInfo);
        // alarms go off as the clock passes their time, as the system's alarm manager fires them
        org.robolectric.shadows.ShadowAlarmManager.setAutoSchedule(true);
        // a TV's primary shared storage is always mounted (the start gives it a kept folder)
        if (!android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(RuntimeEnvironment.getTempDirectory().create("storage"));
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        }
        // the system's media provider answers for the videos on the storage volumes
        Robolectric.setupContentProvider(HostMediaProvider.class, "media");
        // the network is Ethernet, as a TV's is, and the music stream starts at a middle volume
        network(true);
        android.media.AudioManager audio = app.getSystemService(android.media.AudioManager.class);
        audio.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC) / 2, 0);
    }

    /** Connects the device's Ethernet or takes it away, as a cable plugged in or pulled out; steps then send CONNECTIVITY_CHANGE. */
    public void network(boolean connected) {
        android.net.ConnectivityManager cm = app.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkInfo ethernet = org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                connected ? android.net.NetworkInfo.DetailedState.CONNECTED : android.net.NetworkInfo.DetailedState.DISCONNECTED,
                android.net.ConnectivityManager.TYPE_ETHERNET, 0, connected,
                connected ? android.net.NetworkInfo.State.CONNECTED : android.net.NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_ETHERNET, ethernet);
        shadowOf(cm).setActiveNetworkInfo(connected ? ethernet : null);
    }

    /** Plugs in (or pulls out) a removable storage volume at DIR and sends MEDIA_MOUNTED (or MEDIA_UNMOUNTED) with its file: URI. */
    public void mount(String dir, boolean mounted) {
        File root = new File(dir).getAbsoluteFile();
        android.os.storage.StorageManager storage = app.getSystemService(android.os.storage.StorageManager.class);
        List<android.os.storage.StorageVolume> volumes = new ArrayList<>(storage.getStorageVolumes());
        volumes.removeIf(v -> root.equals(v.getDirectory()));
        shadowOf(storage).resetStorageVolumeList();
        for (android.os.storage.StorageVolume v : volumes) {
            shadowOf(storage).addStorageVolume(v);
        }
        if (mounted) {
            root.mkdirs();
            shadowOf(storage).addStorageVolume(volume(root));
        }
        app.sendBroadcast(new Intent(mounted ? Intent.ACTION_MEDIA_MOUNTED : Intent.ACTION_MEDIA_UNMOUNTED, Uri.fromFile(root)));
        settle();
    }

    /** A mounted removable storage volume at ROOT, as a card or USB drive shows. */
    static android.os.storage.StorageVolume volume(File root) {
        return new org.robolectric.shadows.StorageVolumeBuilder(root.getName(), root, root.getName(), android.os.Process.myUserHandle(),
                android.os.Environment.MEDIA_MOUNTED).setIsRemovable(true).build();
    }

    /** The duration and video size that the movie and track headers of the source's real bytes give, or null when it has none. */
    public static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        try {
            java.lang.reflect.Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            String name = (String) f.get(source);
            byte[] data;
            if (name.startsWith("http://") || name.startsWith("https://")) {
                try (java.io.InputStream in = new java.net.URL(name).openStream()) {
                    data = in.readAllBytes();
                }
            } else {
                data = java.nio.file.Files.readAllBytes(new File(name.startsWith("file://") ? Uri.parse(name).getPath() : name).toPath());
            }
            java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(data);
            long ms = movieDuration(b, 0, data.length);
            if (ms < 0) {
                return null;
            }
            Movie movie = new Movie((int) ms);
            videoSize(b, 0, data.length, movie);
            return movie;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The media facts of a movie: its duration and the video size of its first track with one (0x0 for audio only). */
    public static class Movie extends ShadowMediaPlayer.MediaInfo {
        public int width;
        public int height;

        Movie(int duration) {
            super(duration, 100);
        }
    }

    /** Finds in moov/trak the first track header (tkhd) with a video size and sets it on MOVIE. */
    private static void videoSize(java.nio.ByteBuffer b, int from, int to, Movie movie) {
        for (int at = from; at + 8 <= to && movie.width == 0; ) {
            int size = b.getInt(at);
            String type = new String(new byte[]{b.get(at + 4), b.get(at + 5), b.get(at + 6), b.get(at + 7)}, java.nio.charset.StandardCharsets.ISO_8859_1);
            if (size < 8 || at + size > to) {
                return;
            }
            if (type.equals("moov") || type.equals("trak")) {
                videoSize(b, at + 8, at + size, movie);
            } else if (type.equals("tkhd") && size >= 8 + 84) {
                // the header ends with the track's width and height, 16.16 fixed point (0x0 for sound)
                movie.width = b.getInt(at + size - 8) >>> 16;
                movie.height = b.getInt(at + size - 4) >>> 16;
            }
            at += size;
        }
    }

    /** Walks the MP4 boxes for moov/mvhd and returns its duration in ms, or -1. */
    private static long movieDuration(java.nio.ByteBuffer b, int from, int to) {
        for (int at = from; at + 8 <= to; ) {
            long size = b.getInt(at) & 0xffffffffL;
            String type = new String(new byte[]{b.get(at + 4), b.get(at + 5), b.get(at + 6), b.get(at + 7)}, java.nio.charset.StandardCharsets.ISO_8859_1);
            int head = 8;
            if (size == 1) {
                size = b.getLong(at + 8);
                head = 16;
            } else if (size == 0) {
                size = to - at;
            }
            if (size < head || at + size > to) {
                return -1;
            }
            if (type.equals("moov")) {
                return movieDuration(b, at + head, (int) (at + size));
            }
            if (type.equals("mvhd")) {
                int v = b.get(at + head);
                long scale = v == 1 ? b.getInt(at + head + 20) & 0xffffffffL : b.getInt(at + head + 12) & 0xffffffffL;
                long duration = v == 1 ? b.getLong(at + head + 24) : b.getInt(at + head + 16) & 0xffffffffL;
                return scale == 0 ? -1 : duration * 1000 / scale;
            }
            at += size;
        }
        return -1;
    }

    /** Closes every screen, top first, as the system does when the task is removed. */
    public void close() {
        while (!stack.isEmpty()) {
            stack.get(stack.size() - 1).get().finish();
            settle();
        }
    }

    /** Starts the manifest's MAIN/LAUNCHER activity as the launcher does, or with the given intent. */
    public Activity launch(Intent intent) {
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        }
        startActivity(intent);
        settle();
        return foreground();
    }

    /** Another app opens URI with ACTION_VIEW: the launch intent, or a new intent to the running app. */
    public void view(String uri) {
        // like a file manager or browser, the sender names the type that the extension gives
        // (for a content: URI the type that its provider gives)
        String type = uri.startsWith("content:") ? app.getContentResolver().getType(Uri.parse(uri))
                : android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(android.webkit.MimeTypeMap.getFileExtensionFromUrl(uri));
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(uri), type).setPackage(app.getPackageName());
        if (stack.isEmpty()) {
            launch(intent);
        } else {
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            settle();
        }
    }

    /** Another app sends a broadcast; a value of digits is an int extra. */
    public void send(String spec) {
        String[] parts = spec.split(",");
        Intent intent = new Intent(parts[0]);
        for (int i = 1; i < parts.length; i++) {
            String[] kv = parts[i].split("=", 2);
            if (kv[1].matches("-?\\d+")) {
                intent.putExtra(kv[0], Integer.parseInt(kv[1]));
            } else {
                intent.putExtra(kv[0], kv[1]);
            }
        }
        app.sendBroadcast(intent);
        settle();
    }

    public Activity foreground() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Presses and releases a key on the focused window. */
    public void press(int keyCode) {
        long now = SystemClock.uptimeMillis();
        dispatch(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            volumeKey(keyCode);
        }
        dispatch(new KeyEvent(now, now + 50, KeyEvent.ACTION_UP, keyCode, 0));
        settle();
    }

    /** The level of the music stream before it was muted, or -1. */
    private int unmuted = -1;

    /** The system's handling of a volume key that the app passed on: a step up or down, or mute on and off. */
    private void volumeKey(int keyCode) {
        android.media.AudioManager audio = app.getSystemService(android.media.AudioManager.class);
        int stream = android.media.AudioManager.STREAM_MUSIC;
        int level = unmuted >= 0 ? unmuted : audio.getStreamVolume(stream);
        boolean mute = keyCode == KeyEvent.KEYCODE_VOLUME_MUTE && unmuted < 0;
        unmuted = mute ? level : -1;
        if (keyCode != KeyEvent.KEYCODE_VOLUME_MUTE) {
            level = Math.max(0, Math.min(audio.getStreamMaxVolume(stream), level + (keyCode == KeyEvent.KEYCODE_VOLUME_UP ? 1 : -1)));
        }
        // a muted stream reads as 0
        audio.setStreamVolume(stream, mute ? 0 : level, 0);
        shadowOf(audio).setIsStreamMute(stream, mute);
    }

    private void dispatch(KeyEvent event) {
        View root = focusedWindow();
        if (root == null) {
            return;
        }
        Object viewRoot = invoke(root, "getViewRootImpl");
        if (viewRoot != null) {
            if (!root.hasWindowFocus()) {
                // the window on top has the input focus, as the window manager gives it
                invoke(viewRoot, "windowFocusChanged", true);
                shadowOf(Looper.getMainLooper()).idle();
            }
            invoke(viewRoot, "dispatchInputEvent", event);
            shadowOf(Looper.getMainLooper()).idle();
        } else {
            root.dispatchKeyEvent(event);
        }
    }

    /** Lets MS milliseconds pass: the main looper's clock and the app's background threads both run. */
    public void waitMs(long ms) {
        for (long t = 0; t < ms; t += 20) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            handOn();
        }
        settle();
    }

    /** Types TEXT into the focused text field. */
    public void type(String text) {
        View root = focusedWindow();
        View focus = root == null ? null : root.findFocus();
        if (!(focus instanceof EditText)) {
            focus = first(root, EditText.class);
        }
        if (focus instanceof EditText) {
            ((EditText) focus).append(text);
        }
        settle();
    }

    /** Clicks the shown view whose text is TEXT, in the topmost window that has one. */
    public boolean click(String text) {
        List<View> roots = windows();
        java.util.Collections.reverse(roots);
        for (View root : roots) {
            View v = withText(root, text);
            if (v != null) {
                View target = v;
                while (!target.isClickable() && target.getParent() instanceof View) {
                    target = (View) target.getParent();
                }
                (target.isClickable() ? target : v).performClick();
                settle();
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper, then starts what the app asked for and ends what it finished. */
    public void settle() {
        for (int i = 0; i < 20; i++) {
            // a frame passes, so the screen lays itself out and draws
            shadowOf(Looper.getMainLooper()).idleFor(17, TimeUnit.MILLISECONDS);
            if (!handOn()) {
                break;
            }
        }
    }

    private boolean handOn() {
        giveSurfaces();
        boolean changed = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            startActivity(intent);
            changed = true;
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            if (info != null && app.getPackageName().equals(info.serviceInfo.packageName)) {
                startService(info.serviceInfo, intent);
            } else {
                outgoing.add(describe(intent));
            }
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a.isFinishing() || a.isDestroyed()) {
                ActivityController<? extends Activity> c = stack.remove(i);
                boolean top = i == stack.size();
                if (!a.isDestroyed()) {
                    c.pause().stop().destroy();
                }
                if (top && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().start().resume().visible().windowFocusChanged(true);
                }
                changed = true;
            }
        }
        return changed;
    }

    /** SurfaceViews that have their surface. */
    private final java.util.Set<android.view.SurfaceView> surfaces = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

    /** The window system creates the surface of each shown SurfaceView and destroys it when the view leaves the window. */
    private void giveSurfaces() {
        for (java.util.Iterator<android.view.SurfaceView> it = surfaces.iterator(); it.hasNext(); ) {
            android.view.SurfaceView v = it.next();
            if (!v.isAttachedToWindow()) {
                it.remove();
                org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder h = shadowOf(v).getFakeSurfaceHolder();
                for (android.view.SurfaceHolder.Callback c : new ArrayList<>(h.getCallbacks())) {
                    c.surfaceDestroyed(h);
                }
            }
        }
        Activity a = foreground();
        List<android.view.SurfaceView> shown = new ArrayList<>();
        if (a != null) {
            collectSurfaces(a.getWindow().getDecorView(), shown);
        }
        for (android.view.SurfaceView v : shown) {
            if (surfaces.add(v)) {
                org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder h = shadowOf(v).getFakeSurfaceHolder();
                for (android.view.SurfaceHolder.Callback c : new ArrayList<>(h.getCallbacks())) {
                    c.surfaceCreated(h);
                }
                h.emitSurfaceChanged(android.graphics.PixelFormat.RGBA_8888, v.getWidth(), v.getHeight());
            }
        }
    }

    private static void collectSurfaces(View v, List<android.view.SurfaceView> out) {
        if (v instanceof android.view.SurfaceView && v.isShown()) {
            out.add((android.view.SurfaceView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectSurfaces(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void startActivity(Intent intent) {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
            outgoing.add(describe(intent));
            return;
        }
        ActivityInfo ai = info.activityInfo;
        intent.setComponent(new ComponentName(ai.packageName, ai.name));
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().getClass().getName().equals(ai.name)
                    && (ai.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || ai.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE)) {
                while (stack.get(stack.size() - 1) != c) {
                    stack.get(stack.size() - 1).get().finish();
                    handOn();
                }
                c.newIntent(intent);
                return;
            }
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(ai.name);
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause();
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            stack.add(c);
            c.setup();
            c.windowFocusChanged(true);
            if (stack.size() > 1 && stack.contains(c)) {
                stack.get(stack.size() - 2).stop();
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(ServiceInfo si, Intent intent) {
        try {
            // a running service gets the new start; one not running is created first
            org.robolectric.android.controller.ServiceController<? extends Service> c = services.get(si.name);
            if (c == null) {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(si.name);
                c = Robolectric.buildService(cls, intent).create();
                services.put(si.name, c);
            }
            c.withIntent(intent).startCommand(0, ++startId);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String describe(Intent intent) {
        return intent.toUri(0);
    }

    /** Windows from the bottom up: the foreground activity, its shown dialogs, then a shown popup. */
    public List<View> windows() {
        List<View> roots = new ArrayList<>();
        Activity a = foreground();
        if (a != null) {
            roots.add(a.getWindow().getDecorView());
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                // a dialog shown again is listed again: it counts once, where it was last shown
                roots.remove(d.getWindow().getDecorView());
                roots.add(d.getWindow().getDecorView());
            }
        }
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        if (p != null && p.isShowing() && p.getContentView() != null) {
            roots.add(p.getContentView().getRootView());
        }
        return roots;
    }

    private View focusedWindow() {
        List<View> roots = windows();
        // a popup that can't take focus (the loading spinner) lets keys through to the window below
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        if (p != null && !p.isFocusable() && p.getContentView() != null && roots.size() > 1) {
            roots.remove(p.getContentView().getRootView());
        }
        return roots.isEmpty() ? null : roots.get(roots.size() - 1);
    }

    /** The texts of the shown windows, then toasts shown since the last call. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View root : windows()) {
            collect(root, out);
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Toast t = toasts.get(toastsSeen);
            List<String> tt = new ArrayList<>();
            if (t.getView() != null) {
                collect(t.getView(), tt);
            } else {
                tt.add(String.valueOf(ShadowToast.getTextOfLatestToast()));
            }
            for (String s : tt) {
                out.add("toast: " + s);
            }
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    private static View withText(View v, String text) {
        if (v == null || !v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View first(View v, Class<?> type) {
        if (v == null) {
            return null;
        }
        if (type.isInstance(v) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = first(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws the shown windows into target/screens/NN.png. */
    public File screenshot() {
        List<View> roots = windows();
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d.png", screen++));
        if (roots.isEmpty()) {
            return null;
        }
        View base = roots.get(0);
        int w = Math.max(1, base.getWidth()), h = Math.max(1, base.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        for (View root : roots) {
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(root == base ? 0 : Math.max(0, (w - root.getWidth()) / 2), root == base ? 0 : Math.max(0, (h - root.getHeight()) / 2));
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    private static Object invoke(Object target, String name, Object... args) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    try {
                        m.setAccessible(true);
                        return m.invoke(target, args);
                    } catch (Exception e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }
}
