package com.jalronor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.jalronor.android.host.Host;
import com.jalronor.android.host.Media;
import com.jalronor.android.host.Start;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The home screen's jobs, each from the start as the launcher and a remote drive them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class HomeScreenTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Host host;

    @Before
    public void setUp() {
        host = new Host();
        Start.useServer("127.0.0.1:1");
    }

    @org.junit.After
    public void tearDown() {
        host.close();
    }

    /** Starts the app and lets the splash run out to its fallback. */
    private void startHome() {
        host.launch(null);
        host.waitMs(9000);
    }

    @Test
    public void launchShowsTheSplashThenTheStripAndVersion() {
        host.launch(null);
        assertFalse(host.texts().contains("File manager"));
        host.waitMs(9000);
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("File manager", "History", "Settings", "Add Samba share", "Version 1.0")));
        assertFalse(texts.contains("TV"));
    }

    @Test
    public void rightAndEnterOpenTheSelectedItem() {
        startHome();
        host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        host.press(KeyEvent.KEYCODE_ENTER);
        assertEquals(HistoryActivity.class, host.foreground().getClass());
    }

    @Test
    public void menuFirstItemOpensTheSambaPathDialog() {
        startHome();
        host.press(KeyEvent.KEYCODE_MENU);
        assertTrue(host.click("Add Samba share"));
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("Samba path", "Cancel", "OK")));
    }

    @Test
    public void menuSecondItemRebuildsTheStripWithTheTvListItsSettingAllows() {
        startHome();
        com.jalronor.android.settings.AppSettings.setConfig("config_open_recommendedapp", "true");
        host.press(KeyEvent.KEYCODE_MENU);
        host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.contains("TV"));
        for (int i = 0; i < 3; i++) {
            host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(TopicContentListActivity.class, host.foreground().getClass());
    }

    @Test
    public void backShowsTheHintThenCloses() {
        host.launch(null);
        host.press(KeyEvent.KEYCODE_BACK);
        assertFalse(host.foreground().isFinishing());
        host.waitMs(9000);
        host.press(KeyEvent.KEYCODE_BACK);
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.contains("toast: Press BACK again to exit"));
        host.press(KeyEvent.KEYCODE_BACK);
        assertTrue(host.stack.isEmpty());
    }

    @Test
    public void anotherAppOpensAFileWithItsFolderAsThePlayList() throws Exception {
        File dir = tmp.newFolder("movies");
        new File(dir, "a.mp4").createNewFile();
        new File(dir, "b.mkv").createNewFile();
        new File(dir, "notes.txt").createNewFile();
        host.view("file://" + dir.getPath() + "/a.mp4");
        assertEquals(PlayerActivity.class, host.foreground().getClass());
        com.jalronor.android.model.PlayList list = (com.jalronor.android.model.PlayList) com.jalronor.android.PlayLauncher.getInstance().getPlayData();
        assertNotNull(list);
        assertEquals(2, list.size());
    }

    @Test
    public void aVideoSharedAsContentOfTheMediaProviderPlaysWithItsFolderAndAnUnknownIdCloses() throws Exception {
        File dir = tmp.newFolder("storage");
        new File(dir, "Movies").mkdirs();
        Files.write(new File(dir, "Movies/a.mp4").toPath(), Media.mp4(60000));
        Files.write(new File(dir, "Movies/b.mp4").toPath(), Media.mp4(30000));
        Start.useStorage(dir.getPath());
        host.view("content://media/external/video/media/2");
        assertEquals(PlayerActivity.class, host.foreground().getClass());
        com.jalronor.android.model.PlayList list = (com.jalronor.android.model.PlayList) com.jalronor.android.PlayLauncher.getInstance().getPlayData();
        assertEquals(2, list.size());
        assertEquals(new File(dir, "Movies/b.mp4").getPath(), list.getCurrentItem().videoPath);
        host.close();
        host.view("content://media/external/video/media/3");
        assertTrue(host.stack.isEmpty());
    }

    @Test
    public void anotherAppOpensAnHttpVideo() throws Exception {
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        byte[] movie = Media.mp4(90000);
        java.util.concurrent.atomic.AtomicInteger requests = new java.util.concurrent.atomic.AtomicInteger();
        server.createContext("/clip.mp4", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, movie.length);
            exchange.getResponseBody().write(movie);
            exchange.close();
        });
        server.start();
        try {
            host.view("http://127.0.0.1:" + server.getAddress().getPort() + "/clip.mp4");
            host.waitMs(1000);
            assertEquals(PlayerActivity.class, host.foreground().getClass());
            List<String> texts = host.texts();
            assertFalse(texts.toString(), texts.contains("The video could not be opened"));
            assertTrue(requests.get() > 0);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void anUnusableUriSaysInvalidVideoAndCloses() {
        host.view("https://127.0.0.1:1/a.mp4");
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.contains("toast: Invalid video."));
        assertTrue(host.stack.isEmpty());
    }

    @Test
    public void aSearchLinkStartsTheAppThenTheSearchScreen() {
        host.view("moli://open?type=11");
        host.waitMs(9000);
        assertEquals(SearchFileActivity.class, host.foreground().getClass());
    }
}
