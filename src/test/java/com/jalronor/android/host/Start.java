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

/**
 * The README's start command (./start): starts the app as the launcher does on a 1280x720 TV screen, then performs
 * the steps of the system property start.steps, printing what shows after each and writing target/screens/NN.png.
 * With start.serve=DIR the stand-in of the maker's server runs on the catalog in DIR and the app's domains point at it;
 * with start.upnp=DIR a stand-in UPnP media server shares the folder DIR on loopback and the app's UPnP search finds it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        org.robolectric.Shadows.shadowOf(storage).addStorageVolume(new org.robolectric.shadows.StorageVolumeBuilder(root.getName(), root,
                root.getName(), android.os.Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsRemovable(true).build());
    }

    /** Starts the stand-in of the maker's server on a loopback port with the catalog in DIR and points the domains at it. */
    public static StandInServer serve(String dir) throws java.io.IOException {
        StandInServer server = new StandInServer(new File(dir));
        useServer(server.start(0));
        return server;
    }

    @Test
    public void start() throws Exception {
        // a new Host starts the process afresh, settings cache included: the domains are set after it
        Host host = new Host();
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
