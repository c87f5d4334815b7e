package com.jalronor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.widget.EditText;

import com.jalronor.android.R;
import com.jalronor.android.host.Host;
import com.jalronor.android.host.Media;
import com.jalronor.android.settings.AppSettings;
import com.jalronor.dlna.MediaServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * Network shares from the start: Samba shares of the smbd that .ci/smbd-start runs on loopback (its folder is the
 * system property smbd.dir; [public] is a guest share, [private] needs tester / tester-pass) and a UPnP media server
 * on loopback (the stand-in of stubs/), found through the setting config_ssdp_address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class SharesTest {
    private static final File SMBD = new File(System.getProperty("smbd.dir", "/tmp/smbd-loopback"));
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Host host;

    @Before
    public void setUp() throws Exception {
        assertTrue("smbd runs on loopback: .ci/smbd-start", new File(SMBD, "run/smbd.pid").exists());
        write(new File(SMBD, "public/Movies/a.mp4"), Media.mp4(90000));
        write(new File(SMBD, "public/Movies/a.srt"), "1\n00:00:01,000 --> 00:00:02,000\nHello\n".getBytes());
        new File(SMBD, "public/Cartoons").mkdirs();
        write(new File(SMBD, "public/b.mp4"), Media.mp4(60000));
        write(new File(SMBD, "public/notes.txt"), "notes".getBytes());
        write(new File(SMBD, "private/p.mp4"), Media.mp4(30000));
        host = new Host();
        // UPnP searches stay on loopback, where nothing answers unless a test starts a server
        AppSettings.setConfig("config_ssdp_address", "127.0.0.1:1");
    }

    @After
    public void tearDown() {
        host.close();
    }

    private static void write(File file, byte[] data) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }

    private void startHome() {
        host.launch(null);
        host.waitMs(9000);
    }

    /** Lets time pass until TEXT shows (at most 15 s). */
    private boolean waitFor(String text) {
        for (int i = 0; i < 75 && !host.texts().contains(text); i++) {
            host.waitMs(200);
        }
        return host.texts().contains(text);
    }

    /** Home MENU, "Add Samba share", replaces the path the dialog offers with PATH, OK. */
    private void addShare(String path) {
        host.press(KeyEvent.KEYCODE_MENU);
        host.click("Add Samba share");
        for (int i = 0; i < 30; i++) {
            host.press(KeyEvent.KEYCODE_DEL);
        }
        host.type(path);
        host.click("OK");
    }

    /** Types user and password into the login dialog and logs in. */
    private void login(String password) {
        assertTrue(waitFor("Show password"));
        host.waitMs(200);
        host.type("tester");
        host.press(KeyEvent.KEYCODE_DPAD_DOWN);
        host.type(password);
        host.click("OK");
    }

    @Test
    public void aGuestShareJoinsTheStripOpensAndIsThereAfterARestart() {
        startHome();
        addShare("smb://127.0.0.1/public/");
        assertTrue(waitFor("Movies"));
        assertEquals(ShareDeviceContentActivity.class, host.foreground().getClass());
        host.close();
        startHome();
        List<String> texts = host.texts();
        assertEquals(texts.toString(), 1, texts.stream().filter("127.0.0.1/public"::equals).count());
    }

    @Test
    public void aPasswordShareAsksForALoginAndAWrongPasswordSaysLoginFailedWithRetry() {
        startHome();
        addShare("smb://127.0.0.1/private");
        login("wrong");
        assertTrue(waitFor("Login failed"));
        host.click("Retry");
        host.waitMs(200);
        host.press(KeyEvent.KEYCODE_DPAD_DOWN);
        host.type("tester-pass");
        EditText password = ShadowDialog.getLatestDialog().findViewById(R.id.dlna_login_password);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        host.click("Show password");
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        host.click("OK");
        assertTrue(waitFor("p.mp4"));
    }

    @Test
    public void aServerThatDoesNotAnswerShowsItsErrorDialogWhoseRetryOffersThePathAgain() {
        startHome();
        addShare("smb://127.0.0.2/public");
        assertTrue(waitFor("Could not connect to the share"));
        host.click("Retry");
        assertTrue(host.texts().contains("Samba path"));
    }

    @Test
    public void browsingListsFoldersFirstEnterOpensBackReturnsToThePositionAndMenuRefreshes() throws Exception {
        File added = new File(SMBD, "public/added.mp4");
        added.delete();
        startHome();
        addShare("smb://127.0.0.1/public");
        assertTrue(waitFor("Movies"));
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.indexOf("Movies") < texts.indexOf("b.mp4") && texts.indexOf("b.mp4") < texts.indexOf("notes.txt"));
        host.press(KeyEvent.KEYCODE_DPAD_DOWN);
        host.press(KeyEvent.KEYCODE_ENTER);
        assertTrue(waitFor("a.srt"));
        host.press(KeyEvent.KEYCODE_BACK);
        assertTrue(waitFor("notes.txt"));
        assertEquals(1, ((ShareDeviceContentActivity) host.foreground()).fileList.saveState().selectedPosition);
        write(added, Media.mp4(1000));
        host.press(KeyEvent.KEYCODE_MENU);
        host.click("Refresh list");
        assertTrue(waitFor("added.mp4"));
    }

    @Test
    public void aSharedFileStreamsToThePlayerAndItsPositionShowsInHistoryWhileTheShareHasIt() throws Exception {
        write(new File(SMBD, "public/gone.mp4"), Media.mp4(120000));
        startHome();
        addShare("smb://127.0.0.1/public");
        assertTrue(waitFor("Movies"));
        host.press(KeyEvent.KEYCODE_DPAD_DOWN);
        // b.mp4, then gone.mp4: each row then tells the saved position against the duration the player read
        for (String duration : new String[]{"/00:01:00", "/00:02:00"}) {
            host.press(KeyEvent.KEYCODE_DPAD_DOWN);
            host.press(KeyEvent.KEYCODE_ENTER);
            assertEquals(PlayerActivity.class, host.foreground().getClass());
            host.waitMs(3000);
            host.press(KeyEvent.KEYCODE_BACK);
            assertTrue(duration, waitFor(duration));
        }
        new File(SMBD, "public/gone.mp4").delete();
        host.press(KeyEvent.KEYCODE_BACK);
        host.press(KeyEvent.KEYCODE_DPAD_LEFT);
        host.press(KeyEvent.KEYCODE_DPAD_LEFT);
        host.press(KeyEvent.KEYCODE_ENTER);
        assertTrue(waitFor("b.mp4"));
        host.waitMs(2000);
        assertFalse(host.texts().contains("gone.mp4"));
    }

    @Test
    public void aUpnpMediaServerOnThisMachineJoinsTheStripBrowsesAndPlays() throws Exception {
        write(new File(tmp.getRoot(), "media/Clips/c.mp4"), Media.mp4(60000));
        write(new File(tmp.getRoot(), "media/d.mp4"), Media.mp4(60000));
        MediaServerStandIn server = new MediaServerStandIn(new File(tmp.getRoot(), "media"), "Media box");
        AppSettings.setConfig("config_ssdp_address", server.start());
        try {
            startHome();
            assertTrue(waitFor("Media box"));
            for (int i = 0; i < 3; i++) {
                host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
            }
            host.press(KeyEvent.KEYCODE_ENTER);
            assertTrue(waitFor("Clips"));
            host.press(KeyEvent.KEYCODE_DPAD_DOWN);
            host.press(KeyEvent.KEYCODE_ENTER);
            assertEquals(PlayerActivity.class, host.foreground().getClass());
            host.waitMs(3000);
            host.press(KeyEvent.KEYCODE_BACK);
            assertTrue(waitFor("/00:01:00"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void clearingSavedPasswordsInSettingsAsksForTheLoginAgain() {
        startHome();
        addShare("smb://127.0.0.1/private");
        login("tester-pass");
        assertTrue(waitFor("p.mp4"));
        host.press(KeyEvent.KEYCODE_BACK);
        host.press(KeyEvent.KEYCODE_DPAD_LEFT);
        host.press(KeyEvent.KEYCODE_ENTER);
        host.click("Clear saved share passwords");
        host.click("Clear");
        host.waitMs(500);
        assertTrue(host.texts().contains("toast: Saved share passwords cleared"));
        host.press(KeyEvent.KEYCODE_BACK);
        host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        host.press(KeyEvent.KEYCODE_ENTER);
        assertTrue(waitFor("This share needs a user name and password"));
    }

    @Test
    public void upOnAnAddedShareOffersToRemoveItForGood() {
        startHome();
        addShare("smb://127.0.0.1/public");
        assertTrue(waitFor("Movies"));
        host.press(KeyEvent.KEYCODE_BACK);
        host.press(KeyEvent.KEYCODE_DPAD_UP);
        host.click("OK");
        host.waitMs(500);
        assertFalse(host.texts().contains("127.0.0.1/public"));
        host.close();
        startHome();
        assertFalse(host.texts().contains("127.0.0.1/public"));
    }

    @Test
    public void refreshingDevicesFromTheMenuKeepsTheAddedShares() {
        startHome();
        addShare("smb://127.0.0.1/public");
        assertTrue(waitFor("Movies"));
        host.press(KeyEvent.KEYCODE_BACK);
        host.press(KeyEvent.KEYCODE_MENU);
        host.click("Refresh devices");
        assertTrue(waitFor("127.0.0.1/public"));
    }
}
