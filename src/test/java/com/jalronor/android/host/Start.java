package com.jalronor.android.host;

import android.app.Activity;
import android.os.Environment;
import android.view.KeyEvent;

import com.jalronor.android.settings.AppSettings;
import com.jalronor.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * The README's start command (./start): starts the app as the launcher does on a 1280x720 TV screen, then performs
 * the steps of the system property start.steps, printing what shows after each and writing target/screens/NN.png.
 * With start.serve=DIR the stand-in of the maker's server runs on the catalog in DIR and the app's domains point at it;
 * with start.upnp=DIR a stand-in UPnP media server shares the folder DIR on loopback and the app's UPnP search finds it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.experimental.LazyApplication(org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON)
public class Start {
    /** Points the app's server domain settings at HOST:PORT. */
    public static void useServer(String server) {
        for (String key : new String[]{"serverdomain", "livedomain", "userdomain", "logdomain", "addomain"}) {
            AppSettings.setConfig(key, server);
        }
    }

    /** Gives the device a storage volume at DIR. */
    public static void useStorage(String dir) {
        File root = new File(dir).getAbsoluteFile();
        root.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // StorageManager lists it as a mounted removable volume, as a card or USB drive shows
        android.os.storage.StorageManager storage = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.os.storage.StorageManager.class);
        org.robolectric.Shadows.shadowOf(storage).addStorageVolume(Host.volume(root));
    }

    /** Starts the stand-in of the maker's server on a loopback port with the catalog in DIR and points the domains at it. */
    public static StandInServer serve(String dir) throws java.io.IOException {
        StandInServer server = new StandInServer(new File(dir));
        useServer(server.start(0));
        return server;
    }

    /**
     * Starts the device whose data is kept in DIR (a new one when FRESH): the app's data directory is DIR/data and the
     * primary storage DIR/storage, so what the app stores stays for the next start. Runs before the application is
     * created (the test's application is lazy), as its onCreate may open the database.
     */
    public static Host device(File dir, boolean fresh) throws java.io.IOException {
        java.nio.file.Path kept = dir.getAbsoluteFile().toPath();
        if (fresh && Files.exists(kept)) {
            try (java.util.stream.Stream<java.nio.file.Path> all = Files.walk(kept)) {
                all.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        Files.createDirectories(kept.resolve("data"));
        Files.createDirectories(kept.resolve("storage"));
        java.nio.file.Path data = org.robolectric.RuntimeEnvironment.getTempDirectory().getBasePath().resolve(com.jalronor.android.R.class.getPackage().getName() + "-dataDir");
        Files.deleteIfExists(data);
        Files.createSymbolicLink(data, kept.resolve("data"));
        ShadowEnvironment.setExternalStorageDirectory(kept.resolve("storage"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return new Host();
    }

    @Test
    public void start() throws Exception {
        // a new Host starts the process afresh, settings cache included: the domains are set after it
        Host host = device(new File(System.getProperty("start.device", "target/device")), Boolean.getBoolean("start.fresh"));
        useServer(System.getProperty("start.server", "127.0.0.1:1"));
        String serve = System.getProperty("start.serve", "");
        StandInServer server = serve.isEmpty() ? null : serve(serve);
        if (server != null) {
            server.log = System.out;
        }
        // UPnP searches go to loopback: to the stand-in media server of the folder start.upnp, or where nothing answers
        String upnp = System.getProperty("start.upnp", "");
        com.jalronor.dlna.MediaServerStandIn mediaServer = upnp.isEmpty() ? null : new com.jalronor.dlna.MediaServerStandIn(new File(upnp), "Media server");
        AppSettings.setConfig("config_ssdp_address", mediaServer == null ? "127.0.0.1:1" : mediaServer.start());
        String storage = System.getProperty("start.storage", "");
        if (!storage.isEmpty()) {
            useStorage(storage);
        }
        String steps = System.getProperty("start.steps", "").trim();
        String[] list = steps.isEmpty() ? new String[0] : steps.split("\\s+");
        if (list.length > 0 && list[0].startsWith("view:")) {
            host.view(list[0].substring(5));
            report(host, "start " + list[0]);
            list[0] = null;
        } else {
            host.launch(null);
            report(host, "start");
        }
        for (String step : list) {
            if (step == null) {
                continue;
            }
            if (step.startsWith("wait:")) {
                host.waitMs(Long.parseLong(step.substring(5)));
            } else if (step.startsWith("type:")) {
                host.type(step.substring(5).replace('+', ' '));
            } else if (step.startsWith("click:")) {
                host.click(step.substring(6).replace('+', ' '));
            } else if (step.startsWith("view:")) {
                host.view(step.substring(5));
            } else if (step.startsWith("send:")) {
                host.send(step.substring(5));
            } else if (step.startsWith("mount:") || step.startsWith("unmount:")) {
                host.mount(step.substring(step.indexOf(':') + 1), step.startsWith("mount:"));
            } else if (step.equals("net:off") || step.equals("net:on")) {
                host.network(step.equals("net:on"));
                host.send(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
            } else {
                // a remote's arrows and OK are the d-pad keys
                String name = step.toUpperCase().matches("UP|DOWN|LEFT|RIGHT") ? "DPAD_" + step.toUpperCase()
                        : step.equalsIgnoreCase("ENTER") ? "DPAD_CENTER" : step.toUpperCase();
                int code = KeyEvent.keyCodeFromString(name.startsWith("KEYCODE_") ? name : "KEYCODE_" + name);
                if (code == KeyEvent.KEYCODE_UNKNOWN) {
                    throw new IllegalArgumentException("unknown step " + step);
                }
                host.press(code);
            }
            report(host, step);
        }
        if (mediaServer != null) {
            mediaServer.stop();
        }
        if (server != null) {
            for (String post : server.posted) {
                System.out.println("posted to server: " + post.replace('\n', ' '));
            }
            server.stop();
        }
    }

    private static void report(Host host, String step) {
        Activity a = host.foreground();
        System.out.println("== " + step);
        System.out.println("activity: " + (a == null ? "(none)" : a.getClass().getName() + (a.isFinishing() ? " (finishing)" : "")));
        for (String t : host.texts()) {
            System.out.println("  " + t.replace('\n', ' '));
        }
        for (String i : host.outgoing) {
            System.out.println("intent: " + i);
        }
        host.outgoing.clear();
        System.out.println("screen: " + host.screenshot());
    }
}
