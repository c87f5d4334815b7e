package com.belnovio.android.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base of the app's SQLite helpers. Subclasses create their tables in onCreate and move an older
 * file forward one version at a time in upgradeDatabase. Every statement runs under dbLock, so
 * helpers opened on the same file in different threads do not interleave.
 */
public abstract class SqlDatabase extends SQLiteOpenHelper {
    private static final String LOG_TAG = "SqlDatabase";
    // Version 2 rebuilt WebPlayHistory, version 3 added NetShareDevicePlayHistory.
    private static final int DATABASE_VERSION = 3;

    public static final Object dbLock = new Object();

    public SqlDatabase(Context context, String name) {
        super(context, name, null, DATABASE_VERSION);
        // Rollback journal instead of WAL: AppDatabase overwrites a closed file with a bundled
        // copy, and a WAL file left beside it would be applied to the copy.
        setWriteAheadLoggingEnabled(false);
    }

    @Override
    public abstract void onCreate(SQLiteDatabase db);

    /**
     * Runs upgradeDatabase once for each version after oldVersion up to newVersion, e.g. 1 to 3
     * runs versions 2 and 3.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (int version = oldVersion + 1; version <= newVersion; version++)
            upgradeDatabase(db, version);
    }

    /**
     * Brings the schema to the given version from the one before it. Does nothing here.
     */
    protected void upgradeDatabase(SQLiteDatabase db, int version) {
    }

    /**
     * Each row maps column name to value: Long for integers, Double for reals, String for text,
     * byte[] for blobs, null for NULL. Returns an empty list when the query fails.
     */
    public ArrayList<HashMap<String, Object>> query(String sql, String[] args) {
        ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
        synchronized (dbLock) {
            Cursor cursor = null;
            try {
                cursor = getReadableDatabase().rawQuery(sql, args);
                int count = cursor.getColumnCount();
                while (cursor.moveToNext()) {
                    HashMap<String, Object> row = new HashMap<String, Object>();
                    for (int i = 0; i < count; i++)
                        row.put(cursor.getColumnName(i), getValue(cursor, i));
                    rows.add(row);
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, "query failed: " + sql, e);
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        return rows;
    }

    public ArrayList<HashMap<String, Object>> query(String sql) {
        return query(sql, null);
    }

    public ArrayList<HashMap<String, Object>> queryNoArgs(String sql) {
        return query(sql, null);
    }

    private static Object getValue(Cursor cursor, int index) {
        switch (cursor.getType(index)) {
            case Cursor.FIELD_TYPE_INTEGER:
                return Long.valueOf(cursor.getLong(index));
            case Cursor.FIELD_TYPE_FLOAT:
                return Double.valueOf(cursor.getDouble(index));
            case Cursor.FIELD_TYPE_STRING:
                return cursor.getString(index);
            case Cursor.FIELD_TYPE_BLOB:
                return cursor.getBlob(index);
            default:
                return null;
        }
    }

    /**
     * Runs one statement with its ? placeholders bound to args in order. Returns false when it
     * fails.
     */
    public boolean executeUpdate(String sql, Object[] args) {
        synchronized (dbLock) {
            try {
                SQLiteDatabase db = getWritableDatabase();
                if (args == null)
                    db.execSQL(sql);
                else
                    db.execSQL(sql, args);
                return true;
            } catch (Exception e) {
                Log.e(LOG_TAG, "execute failed: " + sql, e);
                return false;
            }
        }
    }

    public boolean executeSql(String sql) {
        return executeUpdate(sql, null);
    }

    public boolean exec(String sql) {
        return executeUpdate(sql, null);
    }

    public boolean update(String sql) {
        return executeUpdate(sql, null);
    }

    /**
     * True when the table has the column. Used during upgrades, with the database being upgraded.
     */
    public boolean columnExists(SQLiteDatabase db, String table, String column) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("PRAGMA table_info(\"" + table.replace("\"", "\"\"") + "\")", null);
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                if (column.equalsIgnoreCase(cursor.getString(nameIndex)))
                    return true;
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "columnExists failed: " + table, e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return false;
    }

    /** True when the database has a table of that name. */
    public boolean tableExists(String table) {
        ArrayList<HashMap<String, Object>> rows = query(
                "select name from sqlite_master where type='table' and name=?", new String[] { table });
        return rows.size() > 0;
    }
}
