package com.jalronor.android.activity;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static android.view.KeyEvent.KEYCODE_ENTER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.belnovio.android.net.share.SambaAuthorize;
import com.belnovio.android.net.share.SambaAuthorizeManager;
import com.belnovio.android.plugin.DataPluginManager;
import com.belnovio.android.plugin.IDataPlugin;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.db.VideoHistory;
import com.jalronor.android.host.Host;
import com.jalronor.android.host.Media;
import com.jalronor.android.host.Start;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.settings.AppSettings;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The Settings screen's rows, each from the start: home, RIGHT RIGHT ENTER, then the row's keys. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class SettingsTest {
    private static final int DOWN = KEYCODE_DPAD_DOWN;
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Host host;

    @Before
    public void setUp() {
        host = new Host();
        Start.useServer("127.0.0.1:1");
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** Starts the app, opens Settings from the home strip, presses KEYS and lets a value report (200 ms after its key). */
    private List<String> settings(int... keys) {
        host.launch(null);
        host.waitMs(9000);
        press(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_ENTER);
        assertEquals(SettingActivity.class, host.foreground().getClass());
        press(keys);
        host.waitMs(300);
        return host.texts();
    }

    private void press(int... keys) {
        for (int k : keys) {
            host.press(k);
        }
    }

    /** Another app opens a 320x240 movie of MS milliseconds, alone in its folder. */
    private String play(int ms) throws Exception {
        File file = new File(tmp.getRoot(), "a.mp4");
        Files.write(file.toPath(), Media.mp4(ms, 320, 240));
        host.view("file://" + file.getPath());
        host.waitMs(500);
        return file.getPath();
    }

    @Test
    public void opensWithItsRowsAndDefaults() {
        assertEquals(List.of("Settings", "When a video ends", "Play the next one", "Decoder", "Hardware", "Picture size", "Stretch to fill",
                "Clear saved share passwords", "Clear play history", "Check for a new version", "Clear cache"), settings());
    }

    @Test
    public void playListModeIsStoredAndKeptAfterARestart() {
        settings(KEYCODE_DPAD_RIGHT);
        assertEquals("Circle", AppSettings.getConfig("config_playliststyle"));
        host.close();
        host = new Host();
        assertTrue(settings().contains("Repeat the list"));
    }

    @Test
    public void repeatThisVideoPlaysItAgainAtItsEnd() throws Exception {
        settings(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT);
        assertEquals("Repeat", AppSettings.getConfig("config_playliststyle"));
        List<Integer> events = new CopyOnWriteArrayList<>();
        MRObserver listen = (name, sender, m) -> events.add(m instanceof Message ? ((Message) m).arg1 : 0);
        ObserverManager.getInstance().addObserver("notify_playevent", listen);
        try {
            play(1000);
            host.waitMs(1500);
            assertTrue(events.toString(), events.subList(events.indexOf(304), events.size()).contains(300));
            assertTrue(host.foreground() instanceof PlayerActivity);
        } finally {
            ObserverManager.getInstance().removeObserver("notify_playevent", listen);
        }
    }

    @Test
    public void decoderIsStoredShownAgainAndUsedWhenAVideoOpens() throws Exception {
        settings(DOWN, DOWN, KEYCODE_DPAD_UP, KEYCODE_DPAD_RIGHT);
        assertEquals("1", AppSettings.getConfig("config_play_decode"));
        press(KEYCODE_BACK, KEYCODE_ENTER);
        assertTrue(host.texts().contains("Software"));
        assertEquals(PlayItem.DECODE_SW, VideoHistory.getPlayedItem(play(60000)).Decode);
    }

    @Test
    public void pictureSizeIsStoredShownAgainAndUsedWhenAVideoOpens() throws Exception {
        settings(DOWN, DOWN, KEYCODE_DPAD_LEFT);
        assertEquals("1", AppSettings.getConfig("config_frame"));
        press(KEYCODE_BACK, KEYCODE_ENTER);
        assertTrue(host.texts().contains("Original size"));
        play(60000);
        ViewGroup.LayoutParams size = surface(host.foreground().getWindow().getDecorView()).getLayoutParams();
        assertEquals(List.of(320, 240), List.of(size.width, size.height));
    }

    private static SurfaceView surface(View v) {
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            SurfaceView found = surface(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return v instanceof SurfaceView ? (SurfaceView) v : null;
    }

    @Test
    public void clearPasswordsAsksFirstThenClears() {
        SambaAuthorizeManager.getInstance().addSambaAuthorize(new SambaAuthorize("smb://nas/films", "me", "secret"), true);
        assertTrue(settings(DOWN, DOWN, DOWN, KEYCODE_ENTER).contains("Clear all saved share passwords?"));
        assertTrue(AppSettings.getConfig("config_samba_authorize").contains("secret"));
        press(KEYCODE_ENTER);
        host.waitMs(300);
        assertTrue(host.texts().contains("toast: Saved share passwords cleared"));
        assertEquals("", AppSettings.getConfig("config_samba_authorize"));
    }

    @Test
    public void clearHistoryEmptiesThePlayHistory() throws Exception {
        String seen = tmp.newFile("seen.mp4").getPath();
        VideoHistory.updateSubtitle(seen, null, 0);
        assertNotNull(VideoHistory.getPlayedItem(seen));
        assertTrue(settings(DOWN, DOWN, DOWN, DOWN, KEYCODE_ENTER).contains("toast: History cleared"));
        assertNull(VideoHistory.getPlayedItem(seen));
    }

    @Test
    public void checkForANewVersionAsksTheServer() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        server.start();
        try {
            Start.useServer("127.0.0.1:" + server.getAddress().getPort());
            settings();
            asked.clear();
            press(DOWN, DOWN, DOWN, DOWN, DOWN, KEYCODE_ENTER);
            host.waitMs(500);
            assertTrue(host.texts().contains("toast: You have the latest version"));
            assertTrue(asked.toString(), asked.get(0).startsWith("/api20/player-tv/setting?sv=0&"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        File junk = new File(host.app.getCacheDir(), "junk");
        Files.write(junk.toPath(), new byte[10]);
        assertTrue(settings(DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, KEYCODE_ENTER).contains("toast: Cache cleared"));
        assertFalse(junk.exists());
    }

    @Test
    public void aDataPluginThatSaysNoHidesTheVersionCheck() throws Exception {
        DataPluginManager manager = PluginFactory.single().getDataPluginManager();
        Field plugin = manager.getClass().getSuperclass().getDeclaredField("_plugin");
        plugin.setAccessible(true);
        plugin.set(manager, Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{IDataPlugin.class},
                (p, m, a) -> m.getName().equals("getData") ? (a[0].equals(20002) ? false : null) : (Object) false));
        try {
            List<String> texts = settings();
            assertFalse(texts.contains("Check for a new version"));
            assertTrue(texts.contains("Clear cache"));
        } finally {
            manager.unLoad();
        }
    }
}
