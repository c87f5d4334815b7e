package com.jalronor.android.activity;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_ENTER;
import static android.view.KeyEvent.KEYCODE_MENU;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.jalronor.android.PlayLauncher;
import com.jalronor.android.db.VideoHistory;
import com.jalronor.android.host.Host;
import com.jalronor.android.host.Media;
import com.jalronor.android.host.Start;
import com.jalronor.android.model.FileItem;
import com.jalronor.android.model.PlayList;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The file manager, search, history, media-info scan and mount changes, each from the start on a folder of files. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalFilesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Host host;
    private File dev;

    /** dev: Movies/a.mp4, Shows/, b.mp4 (a 125 s movie header), clip.mp4 (2 s of 64x48 H.264), song.mp3, readme.txt, .hidden.mp4 */
    @Before
    public void setUp() throws Exception {
        dev = tmp.newFolder("dev");
        new File(dev, "Movies").mkdir();
        new File(dev, "Shows").mkdir();
        Files.write(new File(dev, "Movies/a.mp4").toPath(), Media.mp4(5000));
        Files.write(new File(dev, "b.mp4").toPath(), Media.mp4(125000));
        Files.write(new File(dev, ".hidden.mp4").toPath(), Media.mp4(5000));
        Files.write(new File(dev, "song.mp3").toPath(), new byte[3000]);
        Files.write(new File(dev, "readme.txt").toPath(), "hello".getBytes());
        SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(new File(dev, "clip.mp4"), 25);
        for (int i = 0; i < 50; i++) {
            encoder.encodeNativeFrame(Picture.create(64, 48, ColorSpace.RGB));
        }
        encoder.finish();
        Start.useServer("127.0.0.1:1");
        Start.useStorage(dev.getPath());
        host = new Host();
    }

    @After
    public void tearDown() {
        host.close();
    }

    private void press(int key, int times) {
        for (int i = 0; i < times; i++) {
            host.press(key);
        }
    }

    /** From the start: home, File manager, then ENTER on the first row (dev) and DOWN to row ROW. */
    private void openDev(int row) {
        host.launch(null);
        host.waitMs(9000);
        host.press(KEYCODE_ENTER);
        host.press(KEYCODE_ENTER);
        host.waitMs(300);
        press(KEYCODE_DPAD_DOWN, row);
    }

    private PlayList playData() {
        return (PlayList) PlayLauncher.getInstance().getPlayData();
    }

    /** Plays row ROW of dev for MS, then goes back to the home screen, the scan taking its turn. */
    private void playThenHome(int row, int ms) {
        openDev(row);
        host.press(KEYCODE_ENTER);
        host.waitMs(ms);
        press(KEYCODE_BACK, 3);
        host.waitMs(1500);
    }

    @Test
    public void fileManagerListsMountsAndFoldersThenMediaThenOthersAndBackGoesUp() {
        openDev(0);
        List<String> t = host.texts();
        String[] order = {"Movies", "Shows", "b.mp4", "clip.mp4", "song.mp3", "readme.txt"};
        for (int i = 1; i < order.length; i++) {
            assertTrue(t.toString(), t.indexOf(order[i - 1]) >= 0 && t.indexOf(order[i - 1]) < t.indexOf(order[i]));
        }
        assertFalse(t.contains(".hidden.mp4"));
        host.press(KEYCODE_BACK);
        assertEquals(List.of("File manager", "dev", "Root folder"), host.texts());
        host.press(KEYCODE_BACK);
        assertEquals(MReliPlayerActivity.class, host.foreground().getClass());
    }

    @Test
    public void enterOnAVideoPlaysItWithTheFoldersMediaAsPlayList() {
        openDev(2);
        host.press(KEYCODE_ENTER);
        assertEquals(PlayerActivity.class, host.foreground().getClass());
        assertEquals(3, playData().size());
        assertEquals(new File(dev, "b.mp4").getPath(), playData().getStartItem().videoPath);
    }

    @Test
    public void enterOnAnotherFileAsksFirst() {
        openDev(5);
        host.press(KEYCODE_ENTER);
        assertTrue(host.texts().contains("Play unknown file"));
        host.click("OK");
        assertEquals(new File(dev, "readme.txt").getPath(), playData().getStartItem().videoPath);
    }

    @Test
    public void enterOnAFileGoneMeanwhileSaysSo() {
        openDev(2);
        new File(dev, "b.mp4").delete();
        host.press(KEYCODE_ENTER);
        host.waitMs(200);
        assertTrue(host.texts().contains("toast: The file " + new File(dev, "b.mp4") + " no longer exists"));
        assertEquals(FileListActivity.class, host.foreground().getClass());
    }

    @Test
    public void aFoldersPositionIsKeptWhenComingBack() {
        openDev(1);
        host.press(KEYCODE_ENTER);
        host.waitMs(300);
        host.press(KEYCODE_BACK);
        host.waitMs(300);
        assertEquals(1, ((FileListActivity) host.foreground()).listView.selectedPosition);
    }

    @Test
    public void searchListsTheVideosOfTheVolumesAndPlaysFromThem() {
        host.view("moli://open?type=11");
        host.waitMs(10000);
        List<String> t = host.texts();
        assertTrue(t.toString(), t.containsAll(List.of("Videos found: 4", "a.mp4", "b.mp4", "clip.mp4", "song.mp3")));
        host.press(KEYCODE_ENTER);
        assertEquals(4, playData().size());
    }

    @Test
    public void searchWithoutVideosShowsTheHint() throws Exception {
        Files.walk(dev.toPath()).sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        host.view("moli://open?type=11");
        host.waitMs(10000);
        assertTrue(host.texts().containsAll(List.of("Videos found: 0", "No videos were found on this device")));
    }

    @Test
    public void historyListsNewestFirstWithDurationAndPositionAndPlaysFromIt() {
        playThenHome(2, 3000);
        press(KEYCODE_ENTER, 2);
        host.waitMs(300);
        press(KEYCODE_DPAD_DOWN, 3);
        host.press(KEYCODE_ENTER);
        host.waitMs(1000);
        press(KEYCODE_BACK, 3);
        host.waitMs(1500);
        host.press(KEYCODE_DPAD_RIGHT);
        host.press(KEYCODE_ENTER);
        host.waitMs(300);
        List<String> t = host.texts();
        assertTrue(t.toString(), t.indexOf("clip.mp4") >= 0 && t.indexOf("clip.mp4") < t.indexOf("b.mp4"));
        int b = t.indexOf("b.mp4");
        assertTrue(t.toString(), t.get(b + 1).matches("00:00:0[1-9]") && t.get(b + 2).equals("/00:02:05"));
        host.press(KEYCODE_DPAD_DOWN);
        host.press(KEYCODE_ENTER);
        assertEquals(new File(dev, "b.mp4").getPath(), playData().getStartItem().videoPath);
        assertTrue(playData().getStartItem().position >= 2000);
    }

    @Test
    public void historyMenusFirstItemClearsIt() {
        playThenHome(2, 3000);
        host.press(KEYCODE_DPAD_RIGHT);
        host.press(KEYCODE_ENTER);
        host.waitMs(300);
        assertTrue(host.texts().contains("b.mp4"));
        host.press(KEYCODE_MENU);
        assertTrue(host.click("Clear history"));
        host.waitMs(300);
        List<String> t = host.texts();
        assertTrue(t.toString(), t.contains("No videos played yet") && !t.contains("b.mp4"));
    }

    @Test
    public void theScanFillsDurationResolutionAndThumbnailOfPlayedFiles() {
        playThenHome(3, 1500);
        press(KEYCODE_ENTER, 2);
        host.waitMs(300);
        List<String> t = host.texts();
        assertTrue(t.toString(), t.containsAll(List.of("clip.mp4", "/00:00:02", "64X48")));
        FileItem clip = VideoHistory.findItem(new File(dev, "clip.mp4").getPath());
        assertTrue(new File(clip.Sample).isFile() && new File(com.belnovio.android.player.MediaInfoProbe.bigPathFor(clip.Sample)).isFile());
    }

    @Test
    public void aMountAndAnUnmountMakeTheFileManagerReloadItsTopLevel() throws Exception {
        host.launch(null);
        host.waitMs(9000);
        host.press(KEYCODE_ENTER);
        File usb = tmp.newFolder("usb");
        host.mount(usb.getPath(), true);
        host.waitMs(2500);
        assertEquals(List.of("File manager", "dev", "usb", "Root folder"), host.texts());
        host.mount(usb.getPath(), false);
        host.waitMs(2500);
        assertEquals(List.of("File manager", "dev", "Root folder"), host.texts());
    }
}
