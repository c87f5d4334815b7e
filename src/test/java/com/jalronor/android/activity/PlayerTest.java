package com.jalronor.android.activity;

import static android.view.KeyEvent.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belnovio.android.util.Utility;
import com.jalronor.android.PlayLauncher;
import com.jalronor.android.R;
import com.jalronor.android.db.VideoHistory;
import com.jalronor.android.host.Host;
import com.jalronor.android.host.Media;
import com.jalronor.android.host.Start;
import com.jalronor.android.model.FileItem;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.PlayList.PlayListStyle;
import com.jalronor.android.settings.AppSettings;
import com.jalronor.android.view.player.PlayerController;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The player's jobs, each from the start: another app opens a video, a remote (or a finger) drives the player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class PlayerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Host host;
    private File dir;
    private HttpServer server;
    private final List<String> asked = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Start.useServer("127.0.0.1:1");
        host = new Host();
        dir = tmp.newFolder("movies");
    }

    @After
    public void tearDown() {
        host.close();
        if (server != null) {
            server.stop(0);
        }
    }

    /** A 640x480 movie of MS milliseconds in the test folder. */
    private File movie(String name, int ms) throws Exception {
        File f = new File(dir, name);
        Files.write(f.toPath(), Media.mp4(ms, 640, 480));
        return f;
    }

    /** Two 3-second movies, in the order in which the folder lists them (the play-list's order). */
    private File[] twoMovies() throws Exception {
        movie("a.mp4", 3000);
        movie("b.mp4", 3000);
        List<FileItem> files = FileItem.getVideoFiles(dir.getPath());
        return new File[]{new File(files.get(0).FilePath), new File(files.get(1).FilePath)};
    }

    private File subtitles(String en, String fr) throws Exception {
        Files.writeString(new File(dir, "clip.en.srt").toPath(), en);
        Files.writeString(new File(dir, "clip.fr.srt").toPath(), fr);
        return movie("clip.mp4", 60000);
    }

    /** Serves FILES at http://127.0.0.1:port/NAME; returns that address without NAME. */
    private String serve(Map<String, byte[]> files) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring(1);
            asked.add(name);
            exchange.sendResponseHeaders(200, files.get(name).length);
            exchange.getResponseBody().write(files.get(name));
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void play(File f) {
        host.view("file://" + f.getPath());
        host.waitMs(1000);
    }

    private PlayerController controller() {
        return PlayerActivity.getInstance().showLoading();
    }

    private int position() {
        return controller().getCurrentPosition();
    }

    private String name() {
        return controller().getPlayItem().getTitle() + ".mp4";
    }

    private List<String> texts() {
        return host.texts();
    }

    private void press(int... keys) {
        for (int k : keys) {
            host.press(k);
        }
    }

    private int volume() {
        return ((AudioManager) host.app.getSystemService(AudioManager.class)).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /** Waits up to 5 s for the player to play FILE, or to close when FILE is null; true when it did. */
    private boolean waitFor(File file) {
        for (int t = 0; t < 5000; t += 250) {
            if (file == null ? host.stack.isEmpty() : PlayerActivity.getInstance() != null && file.getName().equals(name())) {
                return true;
            }
            host.waitMs(250);
        }
        return false;
    }

    /** Waits up to 6 s for TEXT to show (or to go); the position then. */
    private int showsAt(String text, boolean shown) {
        for (int t = 0; t < 6000 && texts().contains(text) != shown; t += 100) {
            host.waitMs(100);
        }
        assertEquals(text, shown, texts().contains(text));
        return position();
    }

    /** MENU, then DOWN to settings row ROW, LEFT into its options, STEPS down (up when negative) and ENTER. */
    private void choose(int row, int steps) {
        press(KEYCODE_MENU);
        for (int i = 0; i < row; i++) {
            press(KEYCODE_DPAD_DOWN);
            host.waitMs(400);
        }
        press(KEYCODE_DPAD_LEFT);
        for (int i = 0; i < Math.abs(steps); i++) {
            press(steps > 0 ? KEYCODE_DPAD_DOWN : KEYCODE_DPAD_UP);
            host.waitMs(400);
        }
        press(KEYCODE_DPAD_CENTER);
    }

    private List<Integer> picture() {
        ViewGroup.LayoutParams lp = ((ViewGroup) PlayerActivity.getInstance().findViewById(R.id.player_video_container)).getChildAt(0).getLayoutParams();
        return List.of(lp.width, lp.height);
    }

    /** A finger goes down at the first point, moves through the others and lifts at the last. */
    private void touch(int... xy) {
        View screen = PlayerActivity.getInstance().getWindow().getDecorView();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            screen.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, action, xy[i], xy[i + 1], 0));
        }
        host.settle();
    }

    @Test
    public void aFileOpensThenPlaysAndEnterPausesShowingTitleTimeAndDuration() throws Exception {
        host.view("file://" + movie("clip.mp4", 60000).getPath());
        assertTrue(texts().toString(), texts().contains("Opening…"));
        host.waitMs(3000);
        assertFalse(texts().contains("Opening…"));
        press(KEYCODE_DPAD_CENTER);
        int at = position();
        assertTrue("" + at, at > 2000);
        host.waitMs(1500);
        assertTrue(texts().toString(), texts().containsAll(List.of("clip", Utility.getTimeString(at / 1000), "00:01:00")));
        assertEquals(at, position());
        press(KEYCODE_DPAD_CENTER);
        host.waitMs(1000);
        assertTrue("" + position(), position() >= at + 900);
    }

    @Test
    public void thePlayRecordOfAnItemsSourceCountsAPause() throws Exception {
        host.launch(null);
        // an item played from its first source, as a channel's or a web video's is
        PlayItem item = new PlayItem(movie("clip.mp4", 60000).getPath(), PlayItem.PlayItemType.Local);
        item.setSourceIndex(0);
        PlayLauncher.getInstance().play(item);
        host.waitMs(2000);
        press(KEYCODE_DPAD_CENTER);
        host.waitMs(1500);
        press(KEYCODE_DPAD_CENTER);
        String record = controller().getPlayItem().getCurrentSource().mExperence.toString();
        assertTrue(record, Integer.parseInt(record.replaceAll(".*paused=(\\d+)ms.*", "$1")) >= 1400);
    }

    @Test
    public void anHttpVideoPlaysWithTheDurationOfItsHeader() throws Exception {
        host.view(serve(Map.of("show.mp4", Media.mp4(90000, 640, 360))) + "show.mp4");
        host.waitMs(2000);
        press(KEYCODE_DPAD_CENTER);
        assertTrue(texts().toString(), texts().containsAll(List.of("show", "00:01:30")));
    }

    @Test
    public void rightAndLeftSeek() throws Exception {
        play(movie("clip.mp4", 60000));
        press(KEYCODE_DPAD_RIGHT);
        host.waitMs(1000);
        int ahead = position();
        assertTrue("" + ahead, ahead > 5000);
        press(KEYCODE_DPAD_LEFT);
        host.waitMs(1000);
        assertTrue("" + position(), position() < ahead - 3000);
        // a saved interval below 0 takes the default step, 5 % of the length, as rewinding does
        AppSettings.setConfig("config_play_interval", "-1");
        int at = position();
        controller().sendCommand(1003, null);
        host.waitMs(500);
        assertTrue(at + " " + position(), position() >= at + 2500);
    }

    @Test
    public void atTheEndTheNextFileOfTheFolderPlaysThenThePlayerCloses() throws Exception {
        File[] list = twoMovies();
        AppSettings.setPlayListStyle(PlayListStyle.Sequence);
        play(list[0]);
        host.waitMs(2000);
        assertTrue(waitFor(list[1]));
        assertTrue(waitFor(null));
    }

    @Test
    public void atTheEndSingleClosesRepeatPlaysAgainCircleWrapsToTheFirst() throws Exception {
        File[] list = twoMovies();
        AppSettings.setPlayListStyle(PlayListStyle.Single);
        play(list[0]);
        assertTrue(waitFor(null));
        AppSettings.setPlayListStyle(PlayListStyle.Repeat);
        play(list[1]);
        host.waitMs(4000);
        assertEquals(list[1].getName(), name());
        AppSettings.setPlayListStyle(PlayListStyle.Circle);
        assertTrue(waitFor(list[0]));
    }

    @Test
    public void leavingSavesThePositionWhichHistoryShowsAndTheNextPlayResumesAt() throws Exception {
        File f = movie("clip.mp4", 60000);
        play(f);
        host.waitMs(4000);
        press(KEYCODE_BACK);
        assertTrue(host.stack.isEmpty());
        host.waitMs(500);
        int at = VideoHistory.getPlayedItem(f.getPath()).PlayPosition;
        assertTrue("" + at, at > 4000 && at < 6000);
        play(f);
        assertTrue(position() + " " + at, position() >= at && position() < at + 2000);
        host.close();
        host.waitMs(500);
        at = VideoHistory.getPlayedItem(f.getPath()).PlayPosition;
        host.launch(null);
        host.waitMs(9000);
        press(KEYCODE_DPAD_RIGHT, KEYCODE_ENTER);
        host.waitMs(1000);
        assertTrue(texts().toString(), texts().containsAll(List.of("clip.mp4", Utility.getTimeString(at / 1000), "/00:01:00")));
    }

    @Test
    public void upAndDownChangeTheVolumeAndShowItsBar() throws Exception {
        play(movie("clip.mp4", 60000));
        int before = volume();
        press(KEYCODE_DPAD_UP, KEYCODE_DPAD_UP);
        assertEquals(before + 2, volume());
        assertTrue(PlayerActivity.getInstance().findViewById(R.id.player_volume_track).isShown());
        press(KEYCODE_DPAD_DOWN);
        assertEquals(before + 1, volume());
    }

    @Test
    public void theVolumeKeysChangeTheStreamAndTheBarShowsItsLevelOrMute() throws Exception {
        play(movie("clip.mp4", 60000));
        int before = volume();
        press(KEYCODE_VOLUME_UP);
        host.waitMs(100);
        assertEquals(before + 1, volume());
        View level = PlayerActivity.getInstance().findViewById(R.id.player_volume_level);
        View track = PlayerActivity.getInstance().findViewById(R.id.player_volume_track);
        int max = host.app.getSystemService(AudioManager.class).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        assertEquals(track.getHeight() * ((before + 1) * 100 / max) / 100, level.getLayoutParams().height);
        press(KEYCODE_VOLUME_MUTE);
        host.waitMs(100);
        assertEquals(0, volume());
        assertFalse(level.isShown());
        press(KEYCODE_VOLUME_MUTE);
        host.waitMs(100);
        assertEquals(before + 1, volume());
        assertTrue(level.isShown());
    }

    @Test
    public void menuOpensTheSettingsAndBackClosesTheMenuThenThePlayer() throws Exception {
        play(movie("clip.mp4", 60000));
        press(KEYCODE_MENU);
        assertTrue(texts().toString(), texts().containsAll(List.of("Settings", "Decoder", "Picture size", "Speed", "Subtitle", "Audio channel", "Audio track")));
        press(KEYCODE_BACK);
        assertFalse(texts().contains("Settings"));
        press(KEYCODE_BACK);
        assertTrue(host.stack.isEmpty());
    }

    @Test
    public void mediaKeysPauseAndPlayTheNextAndPreviousFile() throws Exception {
        File[] list = twoMovies();
        play(list[0]);
        press(KEYCODE_MEDIA_PLAY_PAUSE);
        int at = position();
        host.waitMs(1000);
        assertEquals(at, position());
        press(KEYCODE_MEDIA_NEXT);
        assertEquals(list[1].getName(), name());
        press(KEYCODE_MEDIA_PREVIOUS);
        assertEquals(list[0].getName(), name());
    }

    @Test
    public void twoSubtitlesAskWhichThenItsLinesShowAtTheirTimes() throws Exception {
        File f = subtitles("1\n00:00:01,000 --> 00:00:02,500\nHello there\n\n2\n00:00:04,000 --> 00:00:06,000\nSecond line\n", "1\n00:00:01,000 --> 00:00:02,500\nBonjour\n");
        host.view("file://" + f.getPath());
        assertTrue(texts().toString(), texts().containsAll(List.of("Choose a subtitle", "en.srt", "fr.srt", "No subtitle")));
        press(KEYCODE_DPAD_CENTER);
        int at = showsAt("Hello there", true);
        assertTrue("" + at, at >= 1000 && at < 2500);
        assertTrue(showsAt("Hello there", false) >= 2500);
        at = showsAt("Second line", true);
        assertTrue("" + at, at >= 4000 && at < 6000);
        assertFalse(texts().contains("Bonjour"));
    }

    @Test
    public void theMenuSwitchesToTheSoftwareDecoderWhichAloneChangesTheSpeed() throws Exception {
        play(movie("clip.mp4", 60000));
        press(KEYCODE_MENU);
        assertEquals(texts().toString(), 2, java.util.Collections.frequency(texts(), "Needs software decoding"));
        press(KEYCODE_BACK);
        int at = position();
        choose(0, 1);
        host.waitMs(1000);
        assertTrue(position() + " " + at, position() >= at);
        assertTrue(texts().toString(), texts().containsAll(List.of("Software", "Normal 1.0")));
        assertFalse(texts().contains("Needs software decoding"));
        press(KEYCODE_BACK);
        choose(2, 1);
        assertTrue(texts().toString(), texts().contains("Faster 1.25"));
    }

    @Test
    public void theMenuSetsThePictureSizeOriginalFullOrFit() throws Exception {
        play(movie("clip.mp4", 60000));
        assertEquals(List.of(1280, 720), picture());
        choose(1, -1);
        assertEquals(List.of(640, 480), picture());
        press(KEYCODE_BACK);
        choose(1, 2);
        assertEquals(List.of(960, 720), picture());
    }

    @Test
    public void theMenuSendsTheSoundToOneChannel() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
        play(movie("clip.mp4", 60000));
        choose(3, 2);
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(List.of(0f, 1f), List.of(player.getLeftVolume(), player.getRightVolume()));
    }

    @Test
    public void theMenuChangesTheSubtitle() throws Exception {
        File f = subtitles("1\n00:00:03,000 --> 00:00:09,000\nHello there\n", "1\n00:00:03,000 --> 00:00:09,000\nBonjour\n");
        host.view("file://" + f.getPath());
        press(KEYCODE_DPAD_CENTER);
        host.waitMs(1000);
        choose(2, 1);
        assertEquals("fr.srt", controller().getPlayItem().subTitle);
        showsAt("Bonjour", true);
        assertFalse(texts().contains("Hello there"));
    }

    @Test
    public void theMenuPlaysAnotherFileOfThePlayList() throws Exception {
        File[] list = twoMovies();
        play(list[1]);
        press(KEYCODE_MENU);
        assertTrue(texts().contains("Episodes"));
        press(KEYCODE_BACK);
        choose(0, -1);
        assertTrue(waitFor(list[0]));
    }

    @Test
    public void aFileThatCannotBeOpenedTriesTheSoftwareDecoderThenSaysSo() throws Exception {
        File f = new File(dir, "broken.mp4");
        Files.writeString(f.toPath(), "not a movie");
        play(f);
        assertTrue(texts().toString(), texts().contains("The video could not be opened"));
        assertEquals(1, controller().getPlayItem().getDecodeType());
        assertEquals(PlayerActivity.class, host.foreground().getClass());
    }

    @Test
    public void broadcastsPauseAndPlayTheNextFile() throws Exception {
        File[] list = twoMovies();
        play(list[0]);
        host.send("com.belnovio.android.action.Play");
        int at = position();
        host.waitMs(1000);
        assertEquals(at, position());
        host.send("com.belnovio.android.action.Play");
        host.waitMs(1000);
        assertTrue(position() > at);
        host.send("com.belnovio.android.action.Next");
        assertEquals(list[1].getName(), name());
    }

    @Test
    public void anMp4PlayListPlaysSegmentAfterSegment() throws Exception {
        Map<String, byte[]> files = new java.util.HashMap<>(Map.of("s1.mp4", Media.mp4(3000, 640, 480), "s2.mp4", Media.mp4(3000, 640, 480)));
        String base = serve(files);
        // the play-list's first entry is a full address, its second one relative
        files.put("list.m3u8", ("#EXTM3U\n#EXTINF:3.0,\n" + base + "s1.mp4\n#EXTINF:3.0,\ns2.mp4\n#EXT-X-ENDLIST\n").getBytes());
        host.launch(null);
        PlayLauncher.getInstance().play(new PlayItem("mp4://" + base + "list.m3u8", PlayItem.PlayItemType.Http));
        host.waitMs(1000);
        press(KEYCODE_DPAD_CENTER, KEYCODE_DPAD_CENTER);
        assertTrue(texts().toString(), texts().contains("00:00:06"));
        host.waitMs(3000);
        assertTrue(asked.toString(), asked.contains("s2.mp4"));
        assertTrue("" + position(), position() > 3000);
    }

    @Test
    public void anMp4PlayListGoesOnWhenASegmentEndsBeforeTheNextIsPrepared() throws Exception {
        Map<String, byte[]> files = new java.util.HashMap<>(Map.of("s1.mp4", Media.mp4(1000, 640, 480), "s2.mp4", Media.mp4(3000, 640, 480)));
        String base = serve(files);
        files.put("list.m3u8", "#EXTM3U\n#EXTINF:1.0,\ns1.mp4\n#EXTINF:3.0,\ns2.mp4\n#EXT-X-ENDLIST\n".getBytes());
        // the second segment takes 2 s to prepare, longer than the first one plays
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = Host.mediaInfo(source);
            info.setPreparationDelay(source.equals(org.robolectric.shadows.util.DataSource.toDataSource(base + "s2.mp4")) ? 2000 : 0);
            return info;
        });
        host.launch(null);
        PlayLauncher.getInstance().play(new PlayItem("mp4://" + base + "list.m3u8", PlayItem.PlayItemType.Http));
        host.waitMs(3000);
        assertEquals(PlayerActivity.class, host.foreground().getClass());
        assertTrue("" + position(), position() > 1000);
    }

    @Test
    public void anMp4PlayListStartsAtTheSegmentOfAFractionalTimeAndGoesOnAfterASeekWhilePaused() throws Exception {
        Map<String, byte[]> files = new java.util.HashMap<>();
        StringBuilder list = new StringBuilder("#EXTM3U\n");
        for (int i = 1; i <= 12; i++) {
            files.put("s" + i + ".mp4", Media.mp4(2500, 640, 480));
            list.append("#EXTINF:2.5,\ns").append(i).append(".mp4\n");
        }
        files.put("list.m3u8", list.append("#EXT-X-ENDLIST\n").toString().getBytes());
        String base = serve(files);
        host.launch(null);
        // 2.7 s lies in the second segment
        PlayLauncher.getInstance().play(new PlayItem("mp4://" + base + "list.m3u8", "list", 2700, 0));
        host.waitMs(1000);
        assertTrue(asked.toString(), asked.contains("s2.mp4") && !asked.contains("s1.mp4"));
        host.send("com.belnovio.android.action.Play");
        press(KEYCODE_DPAD_RIGHT);
        host.waitMs(1000);
        int at = position();
        host.waitMs(1000);
        assertEquals(PlayerActivity.class, host.foreground().getClass());
        assertTrue(at + " " + position(), at > 5000 && position() > at);
    }

    @Test
    public void theSavedBrightnessLightsThePlayerWindow() throws Exception {
        AppSettings.setConfig("config_brightness", "3");
        play(movie("clip.mp4", 60000));
        assertEquals(0.3f, PlayerActivity.getInstance().getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void aTapPausesATapAtTheRightEdgeOpensTheMenuASwipeOnTheRightRaisesTheVolume() throws Exception {
        play(movie("clip.mp4", 60000));
        // a quick flick, with no move between down and up, is no tap
        touch(300, 600, 300, 300);
        host.waitMs(500);
        int at = position();
        host.waitMs(1000);
        assertTrue(at + " " + position(), position() > at);
        touch(640, 360, 640, 360);
        at = position();
        host.waitMs(1000);
        assertEquals(at, position());
        touch(1250, 360, 1250, 360);
        assertTrue(texts().toString(), texts().contains("Settings"));
        press(KEYCODE_BACK);
        int before = volume();
        touch(1000, 600, 1000, 580, 1000, 560, 1000, 520, 1000, 480, 1000, 440, 1000, 400, 1000, 400);
        assertTrue(before + " " + volume(), volume() > before);
    }
}
