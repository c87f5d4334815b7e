package com.jalronor.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belnovio.android.common.BaseContentProvider;
import com.belnovio.android.util.Utility;
import com.jalronor.android.SambaDialogProvider;
import com.jalronor.android.db.AppDatabase;
import com.jalronor.android.model.PlayList.PlayListStyle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {
    @Before
    public void setUp() {
        Utility.setContext(RuntimeEnvironment.getApplication());
        BaseContentProvider.Default = new SambaDialogProvider();
    }

    @Test
    public void storesItsKeysInTheConfigTableAndFallsBackToDefaults() {
        assertEquals(PlayListStyle.Sequence, AppSettings.getPlayListStyle());
        assertEquals("server.example", AppSettings.getConfig("serverdomain", "server.example"));
        assertEquals(7, AppSettings.getConfigInt("config_none", 7));
        assertTrue(AppSettings.getConfigBoolean("config_none", true));

        AppSettings.setPlayListStyle(PlayListStyle.Random);
        AppSettings.setConfig("serverdomain", "127.0.0.1:8080");
        AppSettings.setConfig("config_flag", "0");
        assertEquals(PlayListStyle.Random, AppSettings.getPlayListStyle());
        assertTrue(AppSettings.getSettingUrl(3), AppSettings.getSettingUrl(3).startsWith("http://127.0.0.1:8080/api20/player-tv/setting"));
        assertFalse(AppSettings.getConfigBoolean("config_flag", true));

        AppDatabase db = AppDatabase.open();
        ArrayList<HashMap<String, Object>> rows = db.query("select Value from Config where Name=?", new String[]{"config_playliststyle"});
        db.close();
        assertEquals(1, rows.size());
        assertEquals("Random", rows.get(0).get("Value"));
    }
}
