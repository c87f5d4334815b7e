package com.jalronor.android.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.belnovio.android.util.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Utility.setContext(context);
    }

    private static boolean hasTable(AppDatabase db, String table) {
        return !db.query("select name from sqlite_master where type='table' and name=?", new String[]{table}).isEmpty();
    }

    @Test
    public void createsItsTablesAndRunsParameterizedSql() {
        AppDatabase db = AppDatabase.open();
        for (String t : new String[]{"Config", "VideoFile", "VideoFormat", "ShotCut", "SambaDevice", "Clouddisk", "NetShareDevicePlayHistory"}) {
            assertTrue(t, hasTable(db, t));
        }
        assertTrue(AppDatabase.execute("insert into SambaDevice(Path) values(?)", new Object[]{"smb://127.0.0.1/it's/"}));
        ArrayList<HashMap<String, Object>> rows = db.query("select Path from SambaDevice", null);
        assertEquals(1, rows.size());
        assertEquals("smb://127.0.0.1/it's/", rows.get(0).get("Path"));
        db.close();
    }

    @Test
    public void upgradesAnOldDatabaseWithItsOwnSql() {
        // a version 2 file without the share history table, as an older app left it
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("mreliplayer.db"), null);
        old.execSQL("create table Config ([Id] INTEGER PRIMARY KEY AUTOINCREMENT, [Name] TEXT NOT NULL, [Value] TEXT NULL)");
        old.setVersion(2);
        old.close();

        AppDatabase db = AppDatabase.open();
        assertTrue(hasTable(db, "NetShareDevicePlayHistory"));
        assertFalse(hasTable(db, "VideoFile"));
        assertEquals(3, db.getReadableDatabase().getVersion());
        db.close();
    }

    @Test
    public void seedsWebVideoFromItsBundledFileAndRebuildsOldHistory() {
        AppDatabase.releaseAll();
        AppDatabase web = AppDatabase.openDatabase("webvideo.db");
        assertTrue(hasTable(web, "WebVideo"));
        assertTrue(web.columnExists(web.getReadableDatabase(), "WebPlayHistory", "EpisodeId"));
        web.close();

        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("webvideo.db"), null);
        old.execSQL("drop table WebPlayHistory");
        old.execSQL("create table WebPlayHistory ([Id] INTEGER PRIMARY KEY, [Url] TEXT, [Position] INTEGER, [Duration] INTEGER,"
                + " [PlayTime] INTEGER, [Season] INTEGER, [Episode] INTEGER)");
        old.execSQL("insert into WebPlayHistory values (7, 'u', 1, 2, 3, 1, 4)");
        old.setVersion(1);
        old.close();

        web = AppDatabase.openDatabase("webvideo.db");
        ArrayList<HashMap<String, Object>> rows = web.query("select Id, Episode, EpisodeId from WebPlayHistory", null);
        assertEquals(1, rows.size());
        assertEquals(7L, ((Number) rows.get(0).get("Id")).longValue());
        assertEquals(1L, ((Number) rows.get(0).get("EpisodeId")).longValue());
        web.close();
    }
}
