package com.jalronor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.belnovio.android.plugin.PluginFactory;
import com.jalronor.android.activity.TopicContentListActivity;
import com.jalronor.android.host.Host;
import com.jalronor.android.host.Start;
import com.jalronor.android.settings.AppSettings;
import com.jalronor.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Stream;

/** The jobs that talk to the maker's server, each from the start, against the stand-in serving stubs/server-data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class ServerJobsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Host host;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        server = Start.serve("stubs/server-data");
    }

    @After
    public void tearDown() {
        host.close();
        server.stop();
    }

    /** Serves a copy of the catalog with one file's texts replaced, given as pairs FROM, TO. */
    private void serveChanged(String file, String... fromTo) throws Exception {
        server.stop();
        Path src = Paths.get("stubs/server-data"), dir = tmp.newFolder().toPath();
        try (Stream<Path> files = Files.walk(src)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Files.copy(p, dir.resolve(src.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Path changed = dir.resolve(file);
        String text = new String(Files.readAllBytes(changed), "UTF-8");
        for (int i = 0; i < fromTo.length; i += 2) {
            text = text.replace(fromTo[i], fromTo[i + 1]);
        }
        Files.write(changed, text.getBytes("UTF-8"));
        server = Start.serve(dir.toString());
    }

    private void press(int... keys) {
        for (int key : keys) {
            host.press(key);
        }
    }

    private boolean sent(String part) {
        return host.outgoing.stream().anyMatch(i -> i.contains(part));
    }

    @Test
    public void settingsSyncStoresTheNewerSettings() {
        host.launch(null);
        host.waitMs(2000);
        assertEquals("2", AppSettings.getConfig("setting_version"));
        assertEquals("demo", AppSettings.getConfig("userid"));
    }

    @Test
    public void anOlderOrEqualSettingVersionChangesNothing() {
        AppSettings.setConfig("setting_version", "2");
        AppSettings.loadInBackground("{\"setting\":{\"setting_version\":\"2\",\"userid\":\"x\"}}");
        AppSettings.loadInBackground("{\"setting\":{\"setting_version\":\"1\",\"userid\":\"y\"}}");
        host.waitMs(500);
        assertNull(AppSettings.getConfig("userid"));
        assertEquals("2", AppSettings.getConfig("setting_version"));
    }

    @Test
    public void aNewerVersionDownloadsWithProgressThenAsksToInstall() {
        host.launch(null);
        host.waitMs(2000);
        assertTrue(host.texts().containsAll(List.of("Install now", "Later", "Ignore this version")));
        host.click("Install now");
        assertTrue(host.texts().contains("Upgrade later"));
        host.waitMs(4000);
        assertTrue(host.outgoing.toString(), sent(".84.apk#Intent;type=application/vnd.android.package-archive"));
    }

    @Test
    public void anIgnoredVersionMakesTheSettingsCheckSayUpToDate() {
        host.launch(null);
        host.waitMs(9000);
        host.click("Ignore this version");
        press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_ENTER);
        host.click("Check for a new version");
        host.waitMs(500);
        assertTrue(host.texts().contains("toast: You have the latest version"));
    }

    @Test
    public void underTheMinimumVersionOnlyInstallIsOfferedAndAFailedDownloadSaysSo() throws Exception {
        serveChanged("setting.json", "\"minVersion\": 0", "\"minVersion\": 84", "mreliplayer-84.apk", "gone.apk");
        host.launch(null);
        host.waitMs(2000);
        List<String> texts = host.texts();
        assertTrue(texts.contains("Install now"));
        assertFalse(texts.contains("Later"));
        host.press(KeyEvent.KEYCODE_BACK);
        assertTrue(host.texts().contains("Upgrade failed"));
        host.click("Install now");
        host.waitMs(1000);
        assertTrue(host.texts().contains("Download failed"));
    }

    @Test
    public void withTheServerStoppedTheSettingsCheckShowsTheErrorToast() {
        server.stop();
        host.launch(null);
        host.waitMs(9000);
        assertFalse(host.texts().contains("Install now"));
        press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_ENTER);
        host.click("Check for a new version");
        host.waitMs(500);
        assertTrue(host.texts().contains("toast: Could not check for a new version"));
    }

    @Test
    public void recommendedAppsJoinTheStripAndEnterDownloadsThenAsksToInstall() {
        host.launch(null);
        host.waitMs(9000);
        host.click("Later");
        assertTrue(host.texts().containsAll(List.of("TV Weather", "Notes", "TV")));
        // its icon comes through the image cache on the primary storage
        java.util.ArrayList<android.view.View> notes = new java.util.ArrayList<>();
        host.foreground().getWindow().getDecorView().findViewsWithText(notes, "Notes", android.view.View.FIND_VIEWS_WITH_TEXT);
        assertTrue(((ImageView) ((android.view.View) notes.get(0).getParent()).findViewById(R.id.IndexItem_Icon)).getDrawable() instanceof BitmapDrawable);
        press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_ENTER);
        assertTrue(host.texts().contains("The weather for your town on the big screen."));
        host.click("OK");
        host.waitMs(1000);
        assertTrue(host.outgoing.toString(), sent("com.example.tvweather_2.0.apk#Intent;type=application/vnd.android.package-archive"));
    }

    @Test
    public void anInstalledRecommendedAppOpens() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.tvweather";
        shadowOf(host.app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName("com.example.tvweather", "com.example.tvweather.Main");
        shadowOf(host.app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter("android.intent.action.MAIN");
        filter.addCategory("android.intent.category.LAUNCHER");
        shadowOf(host.app.getPackageManager()).addIntentFilterForActivity(main, filter);
        host.launch(null);
        host.waitMs(9000);
        host.click("Later");
        press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_ENTER);
        assertTrue(host.outgoing.toString(), sent("component=com.example.tvweather/.Main"));
    }

    @Test
    public void theTvListShowsItsTilesWithImagesAndOffersTheAppDownload() {
        host.launch(null);
        host.waitMs(9000);
        host.click("Later");
        press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_ENTER);
        host.waitMs(2000);
        assertEquals(TopicContentListActivity.class, host.foreground().getClass());
        assertTrue(host.texts().containsAll(List.of("News channel", "Sport channel", "TV Weather", "Notes")));
        assertTrue(((ImageView) host.foreground().findViewById(R.id.topicPoster)).getDrawable() instanceof BitmapDrawable);
        press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_ENTER);
        assertTrue(host.texts().contains("Download TV Weather?"));
        host.click("Yes");
        host.waitMs(1000);
        assertTrue(host.outgoing.toString(), sent("com.example.tvweather."));
    }

    @Test
    public void aNewerNativeLibraryIsDownloadedAndUnpackedForTheNextLoad() {
        host.launch(null);
        host.waitMs(3000);
        assertEquals("211501231", AppSettings.getConfig("ffmpeg_version"));
        assertTrue(new File(AppSettings.getLibsFolder(), NativeLibManager.getLibFileName("anchor3jni") + ".bak").isFile());
    }

    @Test
    public void noNewerNativeLibraryMeansNothingHappens() throws Exception {
        serveChanged("libupgrade.json", "211501231", "211501230");
        host.launch(null);
        host.waitMs(3000);
        assertNull(AppSettings.getConfig("ffmpeg_version"));
        assertFalse(server.requests.toString().contains(".zip"));
    }

    @Test
    public void pluginsAreDownloadedAndRecordedButNotLoadedHere() {
        host.launch(null);
        host.waitMs(3000);
        assertEquals("2", AppSettings.getConfig("plugin_version_dataplugin"));
        assertEquals("http://" + server.getHost() + "/files/uiplugin.jar", AppSettings.getConfig("plugin_url_uiplugin"));
        assertTrue(server.requests.contains("GET /files/dataplugin.jar"));
        assertNull(AppSettings.getConfig("plugin_version_P2P_Player"));
        assertNull(PluginFactory.single().getDataPlugin());
        assertFalse(PluginFactory.single().getLuaPkgManager().isLoaded());
        assertTrue(AppSettings.isRecommendedAppEnabled());
    }
}
