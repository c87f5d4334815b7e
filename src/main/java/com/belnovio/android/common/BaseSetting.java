package com.belnovio.android.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.belnovio.android.util.SqlDatabase;
import com.belnovio.android.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * Key/value settings kept in the Config(Name, Value) table of the app database, which the library
 * reaches through BaseContentProvider.Default.getDB(). All rows are read once into memory; every
 * write updates memory and the table. Until the provider and its database are available, reads
 * see only what was set in this process, and those values are written to the table (over the
 * stored ones) on the first successful load. Also gives the app's folders and identity values.
 */
public class BaseSetting {
    private static final Object lock = new Object();
    private static HashMap<String, String> configs = new HashMap<String, String>();
    private static boolean loaded = false;

    private static String transientUUID = null;
    private static String marketChannel = null;
    private static BuildType buildType = null;
    private static Boolean defaultLibs = null;

    protected BaseSetting() {
    }

    // ---------------------------------------------------------------- config store

    private static SqlDatabase openDB() {
        BaseContentProvider provider = BaseContentProvider.Default;
        return provider == null ? null : provider.getDB();
    }

    private static void writeRow(SqlDatabase db, String key, String value) {
        // One row per name: the old row is removed before the new one is inserted.
        db.executeUpdate("delete from Config where Name=?", new Object[]{key});
        db.executeUpdate("insert into Config(Name, Value) values(?, ?)", new Object[]{key, value});
    }

    /**
     * Reads the Config table into memory once. Must be called while holding lock.
     */
    private static void ensureLoaded() {
        if (loaded) {
            return;
        }
        SqlDatabase db = openDB();
        if (db == null) {
            return;
        }
        try {
            HashMap<String, String> stored = new HashMap<String, String>();
            ArrayList rows = db.query("select Name, Value from Config order by Id");
            if (rows != null) {
                for (Iterator iterator = rows.iterator(); iterator.hasNext();) {
                    HashMap row = (HashMap) iterator.next();
                    Object name = row.get("Name");
                    if (name != null) {
                        Object value = row.get("Value");
                        stored.put(name.toString(), value == null ? null : value.toString());
                    }
                }
            }
            // values set before the database was reachable are newer than the stored ones
            for (Map.Entry<String, String> entry : configs.entrySet()) {
                writeRow(db, entry.getKey(), entry.getValue());
                stored.put(entry.getKey(), entry.getValue());
            }
            configs = stored;
            loaded = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * The stored value, or null when the key was never set.
     */
    public static String getConfig(String key) {
        if (key == null) {
            return null;
        }
        synchronized (lock) {
            ensureLoaded();
            return configs.get(key);
        }
    }

    /**
     * A missing or empty value gives defValue.
     */
    public static String getConfig(String key, String defValue) {
        String value = getConfig(key);
        return value == null || value.length() == 0 ? defValue : value;
    }

    /**
     * A missing, empty or non-numeric value gives defValue.
     */
    public static int getConfigInt(String key, int defValue) {
        String value = getConfig(key);
        if (value == null || value.trim().length() == 0) {
            return defValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static boolean getConfigBoolean(String key) {
        return getConfigBoolean(key, false);
    }

    /**
     * "true" (any case) or "1" is true, "false" or "0" is false; anything else gives defValue.
     */
    public static boolean getConfigBoolean(String key, boolean defValue) {
        String value = getConfig(key);
        if (value == null) {
            return defValue;
        }
        value = value.trim();
        if ("true".equalsIgnoreCase(value) || "1".equals(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value) || "0".equals(value)) {
            return false;
        }
        return defValue;
    }

    /**
     * Stores value (null is allowed) under key. An empty key is ignored.
     */
    public static void setConfig(String key, String value) {
        if (Utility.stringIsEmpty(key)) {
            return;
        }
        synchronized (lock) {
            ensureLoaded();
            configs.put(key, value);
            if (loaded) {
                SqlDatabase db = openDB();
                if (db != null) {
                    try {
                        writeRow(db, key, value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        db.close();
                    }
                }
            }
        }
    }

    // ---------------------------------------------------------------- folders

    /**
     * The app's files directory, or "" without a context.
     */
    public static String getAppFilePath() {
        Context context = Utility.getContext();
        return context == null ? "" : context.getFilesDir().getAbsolutePath();
    }

    /**
     * The app's private data directory, or "" without a context.
     */
    public static String getAppDataPath() {
        Context context = Utility.getContext();
        if (context == null) {
            return "";
        }
        String dir = context.getApplicationInfo() != null ? context.getApplicationInfo().dataDir : null;
        if (Utility.stringIsEmpty(dir)) {
            dir = context.getFilesDir().getParent();
        }
        return dir;
    }

    /**
     * The app's cache directory, or "" without a context.
     */
    public static String getCachePath() {
        Context context = Utility.getContext();
        return context == null ? "" : context.getCacheDir().getAbsolutePath();
    }

    // Folder name under parent, created when missing; "" when parent is unknown.
    private static String getFolder(String parent, String name) {
        if (Utility.stringIsEmpty(parent)) {
            return "";
        }
        File folder = new File(Utility.combinePath(parent, name));
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }

    /** Scratch files of the player and the plugin loader. */
    public static String getTempPath() {
        return getFolder(getAppDataPath(), "temp");
    }

    /** Work folder of the plugin resource manager. */
    public static String getPluginPath() {
        return getFolder(getAppDataPath(), "plugin");
    }

    /** Log and stat files. */
    public static String getAppLogPath() {
        return getFolder(getAppDataPath(), "log");
    }

    /** Saved ad descriptions, one file per ad position. */
    public static String getAdFolder() {
        return getFolder(getAppDataPath(), "ad");
    }

    /** Downloaded ad images. */
    public static String getAdResFolder() {
        return getFolder(getAdFolder(), "res");
    }

    // ---------------------------------------------------------------- identity

    /**
     * A random id made on first use and kept in the config as "config_uuid". While the config
     * table cannot be read yet, an id for this process only is returned and nothing is stored.
     */
    public static String getMyUUID() {
        synchronized (lock) {
            ensureLoaded();
            if (!loaded) {
                if (transientUUID == null) {
                    transientUUID = newUUID();
                }
                return transientUUID;
            }
            String id = configs.get("config_uuid");
            if (Utility.stringIsEmpty(id)) {
                id = transientUUID != null ? transientUUID : newUUID();
                setConfig("config_uuid", id);
            }
            return id;
        }
    }

    private static String newUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * The system's ANDROID_ID, or getMyUUID() when there is none.
     */
    public static String getDeviceID() {
        String id = null;
        Context context = Utility.getContext();
        if (context != null) {
            try {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                id = null;
            }
        }
        return Utility.stringIsEmpty(id) ? getMyUUID() : id;
    }

    /**
     * The user id from the config key "userid" (for example delivered by the settings sync), or
     * "" when there is none.
     */
    public static String getUserID() {
        return getConfig("userid", "");
    }

    // Application meta-data value, or null.
    private static String getMetaData(String name) {
        Context context = Utility.getContext();
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(name) != null) {
                return String.valueOf(metaData.get(name));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Distribution channel from the manifest meta-data UMENG_CHANNEL (for example
     * "Market_Xiaomi"), or "" when it is not set.
     */
    public static String getMarketChannel() {
        if (marketChannel == null) {
            // nothing is cached until a context can be asked
            if (Utility.getContext() == null) {
                return "";
            }
            String channel = getMetaData("UMENG_CHANNEL");
            marketChannel = channel == null ? "" : channel;
        }
        return marketChannel;
    }

    /**
     * Build type named by the manifest meta-data BUILD_TYPE; Official when it is missing or names
     * no constant.
     */
    public static BuildType getBuildType() {
        if (buildType == null) {
            // nothing is cached until a context can be asked
            if (Utility.getContext() == null) {
                return BuildType.Official;
            }
            String name = getMetaData("BUILD_TYPE");
            BuildType type = BuildType.Official;
            if (name != null) {
                for (BuildType value : BuildType.values()) {
                    if (value.name().equalsIgnoreCase(name.trim())) {
                        type = value;
                        break;
                    }
                }
            }
            buildType = type;
        }
        return buildType;
    }

    /**
     * The app name sent as the "app" parameter: the name of the running AppType.
     */
    public static String getAppArg() {
        AppType type = Utility.getAppType();
        return type == null ? "" : type.name();
    }

    /**
     * Common query parameters identifying app, device and build, without a leading "?" or "&",
     * for appending to report URLs.
     */
    public static String getArguments() {
        return String.format("v=%d&u=%s&app=%s&os=%s&c=%s&bt=%d&vn=%s&did=%s&uid=%s&md=%s&mc=%s",
                new Object[]{Integer.valueOf(Utility.getVersionCode()), getMyUUID(), getAppArg(),
                        Utility.encode(Build.VERSION.RELEASE), "android", Integer.valueOf(getBuildType().ordinal()),
                        Utility.getVersionName(), getDeviceID(), Utility.encode(getUserID()),
                        Utility.encode(Build.MODEL), getMarketChannel()});
    }

    /**
     * True when the APK ships the full player libraries (libffmpeg and libanchor3jni with this
     * device's suffix) in its native library folder, or their Java stand-in. Without them the app
     * loads downloaded copies or the reduced _v7neon build.
     */
    public static boolean hasDefaultLibs() {
        if (defaultLibs == null) {
            Context context = Utility.getContext();
            if (context == null) {
                return false;
            }
            boolean found = false;
            String dir = context.getApplicationInfo() != null ? context.getApplicationInfo().nativeLibraryDir : null;
            if (!Utility.stringIsEmpty(dir)) {
                String suffix = Utility.getLibSuffix();
                found = new File(dir, "libffmpeg" + suffix + ".so").exists()
                        && new File(dir, "libanchor3jni" + suffix + ".so").exists();
            }
            if (!found) {
                // a build without the native libraries carries their Java stand-in in their place
                try {
                    Class.forName("com.belnovio.android.player.Anchor3JNILib");
                    found = true;
                } catch (ClassNotFoundException e) {
                }
            }
            defaultLibs = Boolean.valueOf(found);
        }
        return defaultLibs.booleanValue();
    }
}
