/*
 * Loads the ffmpeg and anchor3jni native libraries and runs their upgrade cycle, using static
 * state shared with the task classes in this package. checkForUpgrades cleans the libs folder,
 * fetches the upgrade config, builds one LibData per lib, and then starts or offers the downloads.
 * startDownloads handles one lib per run, and LibCompletionHandler calls it again until
 * allLibsCompleted holds. loadLib prefers a downloaded library over the bundled one and falls back
 * to a suffixed bundled name.
 */
package com.jalronor.android;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.plugin.LuaLibManager;
import com.belnovio.android.util.AnalyticsHelper;
import com.belnovio.android.util.Utility;
import com.jalronor.android.model.LibData;
import com.jalronor.android.settings.AppSettings;
import com.jalronor.android.view.widget.DialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public final class NativeLibManager {
    /**
     * Maps lib name to download percent, holding only the libs that need an upgrade; an empty map
     * means no upgrade is in progress.
     */
    static HashMap downloadProgress;
    /**
     * Set by loadLib when no default libs are bundled, and it switches the upgrade flow to
     * user-facing dialogs.
     */
    static boolean fallbackMode;
    static final LibStateListener libListener;
    static Object lock;
    static ArrayList libs;
    private static boolean upgradeDisabled;
    /**
     * The one progress dialog shared by all tasks; null whenever it is closed or was never shown.
     */
    static DialogBuilder progressDialog = null;
    private static boolean ffmpegLoaded = false;
    private static boolean anchor3jniLoaded = false;
    /**
     * Blocks a second checkForUpgrades until LibCompletionHandler finishes the current cycle.
     */
    static boolean upgrading = false;


    static {
        fallbackMode = false;
        libs = null;
        downloadProgress = new HashMap();
        lock = new Object();
        libListener = new LibCompletionHandler();
        upgradeDisabled = false;
    }

    public static void checkForUpgrades() {
        if(!upgrading) {
            upgrading = true;
            AnalyticsHelper.onEvent(Utility.getCurrentContext(), "LibType", Utility.getLibType().name());
            File libsFolder = new File(AppSettings.getLibsFolder());
            // listFiles returns null when the folder is missing or unreadable, so the cleanup is
            // then skipped.
            File[] files = libsFolder.listFiles();
            ArrayList staleFiles = new ArrayList();
            // everything in the libs folder except libraries and their backups is removed
            if(files != null) {
                int count = files.length;

                for(int index = 0; index < count; ++index) {
                    if(!files[index].getName().endsWith(".so") && !files[index].getName().endsWith(".so.bak")) {
                        staleFiles.add(files[index]);
                    }
                }
            }

            for(Object staleFile : staleFiles) {
                Utility.deleteFile((File)staleFile);
            }

            JSONObject config = null;
            // Without a network connection the config stays null and is passed on as null to
            // LuaLibManager.sync and each LibData.
            if(Utility.checkNetwork()) {
                config = HttpRequest.httpRequestJSONObject(AppSettings.getLibUpgradeUrl());
            }

            if(fallbackMode) {
                // In fallback mode both stored versions are reset to "0" before the per-lib state
                // is built.
                AppSettings.setConfig(getVersionKey("ffmpeg"), "0");
                AppSettings.setConfig(getVersionKey("anchor3jni"), "0");
            }

            LuaLibManager.sync(config);
            String[] libNames = new String[]{"ffmpeg", "anchor3jni"};
            libs = new ArrayList();
            downloadProgress.clear();
            int upgradeCount = 0;

            for(int index = 0; index < libNames.length; ++index) {
                LibData data = new LibData(config, libNames[index]);
                libs.add(data);
                // Only libs that need an upgrade get a progress entry, so the dialog averages over
                // those alone.
                if(data.needUpgrade()) {
                    ++upgradeCount;
                    downloadProgress.put(data.libName, Integer.valueOf(0));
                }
            }

            if(upgradeCount > 0) {
                AnalyticsHelper.onEvent(Utility.getCurrentContext(), "LibUpgrade", Utility.getLibType().name());
            }

            // With nothing to upgrade, downloads still start: StartDownloadTask reports each lib
            // straight to the handler, which completes them and resets upgrading.
            if(upgradeCount > 0 && fallbackMode && Utility.getCurrentContext() != null) {
                Utility.runInUIThread(new ShowUpgradeDialogTask());
            } else {
                // In fallback mode with a context, ConfirmUpgradeClickListener starts the
                // downloads instead, after the user agrees.
                startDownloads();
            }
        }
    }

    public static void reloadLib(String libName) {
        if("ffmpeg".equals(libName)) {
            // Clearing the flag makes loadLib load this library again instead of skipping it.
            ffmpegLoaded = false;
        } else if("anchor3jni".equals(libName)) {
            anchor3jniLoaded = false;
        }

        loadLib(libName);
    }

    public static void loadLib(String libName) {
        // Names other than the two tracked libraries are loaded on every call, since they have no
        // loaded flag.
        boolean shouldLoad = false;
        if("ffmpeg".equals(libName)) {
            if(!ffmpegLoaded) {
                shouldLoad = true;
            }
        } else if("anchor3jni".equals(libName)) {
            if(!anchor3jniLoaded) {
                shouldLoad = true;
            }
        } else {
            shouldLoad = true;
        }

        if(shouldLoad) {
            String bakPath = Utility.combinePath(AppSettings.getLibsFolder(), getLibFileName(libName) + ".bak");
            String libPath = Utility.combinePath(AppSettings.getLibsFolder(), getLibFileName(libName));
            // a downloaded backup replaces the current library before loading
            if(Utility.isFileExists(bakPath)) {
                Utility.RenameFile(bakPath, libPath);
            }

            // A library that is absent or can't be linked is left unloaded instead of ending the app.
            try {
                // For example, with default libs bundled and a stored version of 0, 0 >= 211501230
                // fails and the bundled library is used; with no default libs, an existing file
                // always loads.
                if(Utility.isFileExists(libPath) && (!AppSettings.hasDefaultLibs() || AppSettings.getConfigInt(getVersionKey(libName), 0) >= getDefaultVersion())) {
                    System.load(libPath);
                } else {
                    if(!AppSettings.hasDefaultLibs()) {
                        fallbackMode = true;
                    }

                    String libSuffix = Utility.getLibSuffix();
                    // Without default libs the name becomes, for example, "ffmpeg_v7neon";
                    // otherwise the suffix comes from Utility.getLibSuffix.
                    System.loadLibrary(libName + (!AppSettings.hasDefaultLibs() ? "_v7neon" : libSuffix));
                }
            } catch(UnsatisfiedLinkError e) {
                Utility.LogD("NativeLibManager", "loadLib failed: " + libName);
                // The loaded flag stays false after a failure, so a later loadLib tries again.
                return;
            }

            if("ffmpeg".equals(libName)) {
                ffmpegLoaded = true;
            } else if("anchor3jni".equals(libName)) {
                anchor3jniLoaded = true;
            }

        }
    }

    public static boolean isFallbackMode() {
        return fallbackMode;
    }

    public static String getVersionKey(String libName) {
        return libName + "_version";
    }

    public static boolean needsUpgrade() {
        boolean result = true;
        boolean hasUpgrade = false;
        if(!upgradeDisabled) {
            // With no upgrade check run yet, the answer is false.
            if(libs == null) {
                result = false;
            } else {
                // While any lib is still incomplete, hasUpgrade stays false and the result is
                // false; once all are completed, fallback mode alone yields true.
                if(allLibsCompleted()) {
                    if(fallbackMode) {
                        return result;
                    }

                    for(int index = 0; index < libs.size(); ++index) {
                        if(((LibData)libs.get(index)).needUpgrade()) {
                            hasUpgrade = true;
                            break;
                        }
                    }
                }

                result = hasUpgrade;
            }
        }

        return result;
    }

    static String getLibFileName(String libName) {
        // The result is "lib" + name + suffix + ".so", the same name used for the live file and
        // its ".bak" copy.
        return "lib" + libName + Utility.getLibSuffix() + ".so";
    }

    public static boolean allLibsCompleted() {
        boolean completed;
        // An empty list has no incomplete entry and so counts as completed.
        if(libs == null) {
            completed = false;
        } else {
            for(int index = 0; index < libs.size(); ++index) {
                if(!((LibData)libs.get(index)).isCompleted) {
                    completed = false;
                    return completed;
                }
            }

            completed = true;
        }

        return completed;
    }

    public static int getDefaultVersion() {
        int version;
        if(AppSettings.hasDefaultLibs()) {
            // Without bundled default libs this is 0, so any stored version passes the check in
            // loadLib.
            version = 211501230;
        } else {
            version = 0;
        }

        return version;
    }

    static void startDownloads() {
        // Each run handles just one lib, and LibCompletionHandler calls this again for the next
        // one.
        Utility.runInBackgroundAsync(new StartDownloadTask());
    }
}
