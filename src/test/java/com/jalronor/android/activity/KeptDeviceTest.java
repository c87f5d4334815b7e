package com.jalronor.android.activity;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_ENTER;
import static org.junit.Assert.assertTrue;

import com.jalronor.android.host.Host;
import com.jalronor.android.host.Start;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.util.List;

/** Starts of one kept device, in order: what one start stores the next shows; a fresh start shows the defaults. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class KeptDeviceTest {
    private static final File DEVICE = new File(System.getProperty("start.device", "target/device") + "-test");
    private Host host;

    @After
    public void tearDown() {
        host.close();
    }

    /** Starts the device, opens Settings from the home strip, presses KEYS and returns the texts shown. */
    private List<String> settings(boolean fresh, int... keys) throws Exception {
        host = Start.device(DEVICE, fresh);
        Start.useServer("127.0.0.1:1");
        host.launch(null);
        host.waitMs(9000);
        for (int k : new int[]{KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_ENTER}) {
            host.press(k);
        }
        for (int k : keys) {
            host.press(k);
        }
        host.waitMs(300);
        return host.texts();
    }

    @Test
    public void aStartChangesTheDecoder() throws Exception {
        assertTrue(settings(true, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT).contains("Software"));
        host.press(KEYCODE_BACK);
    }

    @Test
    public void bTheNextStartShowsIt() throws Exception {
        assertTrue(settings(false).contains("Software"));
    }

    @Test
    public void cAFreshStartShowsTheDefault() throws Exception {
        assertTrue(settings(true).contains("Hardware"));
    }
}
