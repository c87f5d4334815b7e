package com.jalronor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;
import android.view.KeyEvent;

import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.activity.FileListActivity;
import com.jalronor.android.activity.HistoryActivity;
import com.jalronor.android.activity.PlayerActivity;
import com.jalronor.android.activity.SettingActivity;
import com.jalronor.android.activity.ShareDeviceContentActivity;
import com.jalronor.android.host.Host;
import com.jalronor.android.host.Media;
import com.jalronor.android.host.Start;
import com.jalronor.android.settings.AppSettings;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** What runs without a screen or is started by another app, each from the start as the system and other apps drive it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class BackgroundTest {
    private static final String FUNCTION = "com.moliplayertv.android.action.function";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Host host;
    private HttpServer server;
    /** "METHOD path body" of each request to the server. */
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + new String(exchange.getRequestBody().readAllBytes()));
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        host = new Host();
        Start.useServer("127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        host.close();
        server.stop(0);
    }

    private boolean requested(String part) {
        for (String r : requests) {
            if (r.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** Lets time pass until the server got a request containing PART, at most MS. */
    private boolean awaitRequest(String part, long ms) {
        for (long t = 0; t < ms && !requested(part); t += 200) {
            host.waitMs(200);
        }
        return requested(part);
    }

    @Test
    public void remoteOpensHistorySettingsAFolderAndASambaPath() throws Exception {
        host.send(FUNCTION + ",operation=2,tag=1");
        assertEquals(HistoryActivity.class, host.foreground().getClass());
        host.send(FUNCTION + ",operation=2,tag=2");
        assertEquals(SettingActivity.class, host.foreground().getClass());
        File dir = tmp.newFolder("movies");
        host.send(FUNCTION + ",operation=2,tag=3,value=" + dir.getPath());
        assertEquals(FileListActivity.class, host.foreground().getClass());
        assertEquals(dir.getPath(), host.foreground().getIntent().getStringExtra("folder"));
        host.send(FUNCTION + ",operation=2,tag=4,value=smb://127.0.0.1/,title=films,user=ann,passwd=pw");
        assertEquals(ShareDeviceContentActivity.class, host.foreground().getClass());
        assertTrue(AppSettings.getConfig("config_samba_authorize").contains("\"user\":\"ann\""));
    }

    @Test
    public void remoteOpensAFolderOfAUpnpDeviceFoundOnTheNetwork() throws Exception {
        tmp.newFolder("shared", "Movies");
        com.jalronor.dlna.MediaServerStandIn box = new com.jalronor.dlna.MediaServerStandIn(new File(tmp.getRoot(), "shared"), "Box");
        AppSettings.setConfig("config_ssdp_address", box.start());
        host.launch(null);
        host.waitMs(9000);
        host.send(FUNCTION + ",operation=2,tag=5,value=" + box.udn + ":Movies");
        host.waitMs(1000);
        assertEquals(ShareDeviceContentActivity.class, host.foreground().getClass());
        assertEquals("Movies", ((com.belnovio.android.net.share.UpnpDeviceContent) host.foreground().getIntent().getSerializableExtra("content")).getTitle());
        box.stop();
    }

    @Test
    public void remoteChangesSettingsThroughTheDispatcher() {
        host.send(FUNCTION + ",operation=3,tag=" + MenuTag.TAG_DECODE.ordinal() + ",value=1");
        assertEquals(1, AppSettings.getPlayDecode());
        host.send(FUNCTION + ",operation=3,tag=" + MenuTag.TAG_FRAME.ordinal() + ",value=2");
        assertEquals("2", AppSettings.getConfig("config_frame"));
        host.send(FUNCTION + ",operation=3,tag=" + MenuTag.TAG_CHECKVERSION.ordinal());
        assertTrue(awaitRequest("/api20/player-tv/setting", 10000));
    }

    @Test
    public void wakeupAlarmStartsCommonServiceWhichSyncsWhenNoScreenIsOpen() {
        host.launch(null);
        ShadowAlarmManager alarms = shadowOf(host.app.getSystemService(AlarmManager.class));
        assertEquals(AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarms.peekNextScheduledAlarm().interval);
        host.waitMs(9000);
        assertNotNull(host.services.get(CommonService.class.getName()));
        host.close();
        // the system ends the idle process; the next alarm starts a new one
        host = new Host();
        requests.clear();
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        host.settle();
        assertNotNull(host.services.get(CommonService.class.getName()));
        assertTrue(awaitRequest("/api20/player-tv/setting", 10000));
    }

    @Test
    public void remoteControlsTheRunningPlayer() throws Exception {
        File movie = tmp.newFile("movie.mp4");
        Files.write(movie.toPath(), Media.mp4(120000));
        host.view("file://" + movie.getPath());
        com.jalronor.android.view.player.PlayerController player = PlayerActivity.getInstance().showLoading();
        for (int t = 0; t < 8000 && !player.isPlayerActive(); t += 200) {
            host.waitMs(200);
        }
        assertTrue(player.isPlayerActive());
        host.send(FUNCTION + ",operation=1,type=" + PlayOperation.PLAYOPERATION_PAUSE.ordinal());
        assertFalse(player.isReady());
        host.send(FUNCTION + ",operation=1,type=" + PlayOperation.PLAYOPERATION_PLAY.ordinal());
        assertTrue(player.isReady());
        host.send(FUNCTION + ",operation=1,type=" + PlayOperation.PLAYOPERATION_SEEK.ordinal() + ",secpos=60");
        host.waitMs(600);
        assertTrue(String.valueOf(player.getCurrentPosition()), player.getCurrentPosition() >= 60000);
    }

    @Test
    public void offlineToastsAndTellsThePlayerAndBackOnlineSearchesTheSharesAgain() throws Exception {
        DatagramSocket ssdp = new DatagramSocket(0, java.net.InetAddress.getLoopbackAddress());
        AppSettings.setConfig("config_ssdp_address", "127.0.0.1:" + ssdp.getLocalPort());
        List<Integer> events = new CopyOnWriteArrayList<>();
        MRObserver player = (name, sender, msg) -> events.add(((Message) msg).arg1);
        ObserverManager.getInstance().addObserver("notify_playevent", player);
        host.launch(null);
        // the device's Ethernet counts as a network
        host.send(ConnectivityManager.CONNECTIVITY_ACTION);
        assertEquals(List.of(), events);
        host.network(false);
        host.send(ConnectivityManager.CONNECTIVITY_ACTION);
        assertTrue(host.texts().contains("toast: " + host.app.getString(R.string.notice_cellular_label)));
        assertEquals(List.of(508), events);
        assertNotNull(host.services.get(CommonService.class.getName()));
        host.waitMs(4000);
        ssdp.setSoTimeout(1);
        try {
            while (true) {
                ssdp.receive(new DatagramPacket(new byte[2048], 2048));
            }
        } catch (java.net.SocketTimeoutException drained) {
        }
        host.network(true);
        host.send(ConnectivityManager.CONNECTIVITY_ACTION);
        assertEquals(List.of(508, 507), events);
        ssdp.setSoTimeout(3000);
        DatagramPacket search = new DatagramPacket(new byte[2048], 2048);
        ssdp.receive(search);
        assertTrue(new String(search.getData(), 0, search.getLength()).startsWith("M-SEARCH"));
        ObserverManager.getInstance().removeObserver(player);
        ssdp.close();
    }

    @Test
    public void anUncaughtExceptionIsRecordedAndTheNextStartSendsTheReport() throws Exception {
        host.launch(null);
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("worker broke");
        });
        worker.start();
        worker.join();
        assertTrue(AppSettings.isHasException());
        assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));
        // the process is gone: the next start is a new one, whose home screen offers the report
        Host crashed = host;
        host = new Host();
        host.launch(null);
        assertTrue(host.texts().contains(host.app.getString(R.string.crc_dialog_info)));
        assertTrue(host.click("Send report"));
        assertTrue(awaitRequest("POST /log2.aspx?f=crash", 15000));
        assertTrue(requests.toString(), requested("worker+broke"));
        for (int i = 0; i < 50 && AppSettings.isHasException(); i++) {
            host.waitMs(100);
        }
        assertFalse(AppSettings.isHasException());
        crashed.close();
    }

    @Test
    public void theCrashDialogsCancelClosesItWithoutSending() {
        AppSettings.setHasException(true);
        AppSettings.setExceptionString("trace");
        host.launch(null);
        assertTrue(host.click("Cancel"));
        assertFalse(AppSettings.isHasException());
        assertFalse(host.texts().contains(host.app.getString(R.string.crc_dialog_info)));
        host.waitMs(500);
        assertFalse(requests.toString(), requested("log2.aspx"));
    }

    @Test
    public void testControllerBoundByAnotherAppAnswersAndPressesKeysOnTheForegroundScreen() throws Exception {
        host.launch(null);
        host.waitMs(9000);
        Intent bind = new Intent().setComponent(new ComponentName(host.app, MoliTestControllerService.class));
        assertTrue(host.app.getPackageManager().resolveService(bind, 0).serviceInfo.exported);
        IBinder binder = Robolectric.buildService(MoliTestControllerService.class, bind).create().get().onBind(bind);
        assertEquals(1, call(binder, 1));
        // another app's call arrives on a binder thread while the screen's thread runs
        Thread caller = new Thread(() -> call(binder, 2, -1, KeyEvent.KEYCODE_ENTER));
        caller.start();
        while (caller.isAlive()) {
            host.waitMs(50);
        }
        assertEquals(FileListActivity.class, host.foreground().getClass());
    }

    /** A call as another app's proxy makes it: the interface token, then the int arguments; the reply's int. */
    private static int call(IBinder binder, int code, int... args) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.jalronor.android.test.ITestController");
            for (int a : args) {
                data.writeInt(a);
            }
            binder.transact(code, data, reply, 0);
            reply.readException();
            return reply.dataAvail() > 0 ? reply.readInt() : 0;
        } catch (android.os.RemoteException e) {
            throw new IllegalStateException(e);
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
