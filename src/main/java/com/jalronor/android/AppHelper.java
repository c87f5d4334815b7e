/*
 * Static helpers shared across the app, covering play lists, view backgrounds, image loading,
 * screen size, dates, storage mounts, versions and the APK download-and-install flow. Process-wide
 * state lives in static fields that are filled lazily on first read and kept until an explicit
 * refresh. progressDialog links downloadAndInstallApk to the listener, task and click classes in
 * this package. They check it before touching the dialog, and the cancel and failure paths set it
 * back to null.
 */
package com.jalronor.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.net.util.Reachability;
import com.belnovio.android.util.ImageLoader;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.MRBaseActivity;
import com.jalronor.android.model.AppState;
import com.jalronor.android.model.FileItem;
import com.jalronor.android.model.PlayList;
import com.jalronor.android.settings.AppSettings;
import com.jalronor.android.view.widget.DialogBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class AppHelper {
    /**
     * Starts as None from the static initializer below and changes only through
     * refreshNetworkStatus.
     */
    private static Reachability.NetworkStatus networkStatus;

    /**
     * Zero means not yet measured; both sizes are always filled together from one DisplayMetrics
     * read.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    /**
     * The download dialog currently on screen, or null when there is none or it has been closed by
     * a cancel or failure path.
     */
    static DialogBuilder progressDialog = null;

    /**
     * Returns null for an empty url, a path that does not exist, or a directory. Otherwise it
     * builds the list from the video files in the same folder, makes sure the url itself is in it,
     * and marks it as the current item.
     */
    public final static PlayList createPlayList(String url) {
        PlayList playList = null;
        if (!Utility.stringIsEmpty(url)) {
            File path = null;
            try {
                path = new File(url);
            } catch (Exception e) {
            }
            // path is null only if the File constructor threw; that case then fails the next
            // check, so the result stays null.
            if (path == null || path.exists()) {
                if (path != null && !path.isDirectory()) {
                    List<FileItem> files = FileItem.getVideoFiles(path.getParent());
                    boolean found = false;
                    for (FileItem file : files) {
                        // The match ignores case, so "/sd/A.MP4" found in the folder counts as the
                        // url "/sd/a.mp4", and no duplicate entry is appended.
                        if (file.FilePath.equalsIgnoreCase(url)) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        FileItem file = new FileItem();
                        file.FilePath = url;
                        files.add(file);
                    }
                    playList = new PlayList(files, url);
                }
            }
        }

        return playList;
    }

    private static AppState appState = AppState.None;

    static {
        networkStatus = Reachability.NetworkStatus.None;
    }

    /**
     * Codes 2, 3, 4 and 7 show the cellular notice toast and return true; every other code returns
     * false without a toast.
     */
    public final static boolean isNoticeCode(final int oper) {
        boolean result = false;
        switch (oper) {
            case 2:
            case 3:
            case 4:
            case 7:
                showToast();
                result = true;
                break;
        }
        return result;
    }

    /**
     * Read once when the class loads, from the config key "config_appstate"; later changes to that
     * setting are not reflected here.
     */
    public static final AppState launchState = loadAppState();

    public final static void refreshNetworkStatus() {
        networkStatus = Reachability.getNetworkStatus();
    }

    /**
     * A topColor of 0 leaves the view untouched, so fully transparent black cannot be set as a top
     * colour. A bottomColor of 0 gives a solid fill, and anything else gives a linear gradient.
     */
    public final static void setViewBackground(int topColor, int bottomColor, int orientation, View view) {
        if (view != null && topColor != 0) {
            try {
                if (bottomColor == 0)
                    view.setBackgroundColor(topColor);
                else {
                    // orientation indexes GradientDrawable.Orientation.values(), so 0 is
                    // TOP_BOTTOM and 7 is TL_BR. An index outside 0..7 throws, is caught, and
                    // leaves the background unchanged.
                    GradientDrawable.Orientation d = GradientDrawable.Orientation.values()[orientation];
                    GradientDrawable gradientDrawable = new GradientDrawable(d, new int[]{topColor, bottomColor});
                    gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    view.setBackgroundDrawable(gradientDrawable);
                }

            } catch (Exception ex) {
                return;
            }
        }
    }

    private static String dateStamp = "";

    /**
     * Acts only on an MRBaseActivity that is not finishing; other contexts and null are ignored.
     */
    public final static void releaseActivity(Context context) {
        if (context != null) {
            if (context instanceof MRBaseActivity) {
                if (!((MRBaseActivity) context).isFinishing()) {
                    ((MRBaseActivity) context).showLoadingSafely();
                }
            }
        }
    }

    /**
     * Resets the shared ImageLoader, sets the pending limit to startLoadIndex, and applies the
     * limits before unlocking it.
     */
    public final static void refreshAdapter(BaseAdapter adapter, int startLoadIndex, boolean notifyData) {
        if (adapter != null) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.reset();
            imageLoader.setPendingLimit(startLoadIndex);
            // Spanning the whole int range means this limit excludes no index.
            imageLoader.setLoadLimit(Integer.MIN_VALUE, Integer.MAX_VALUE);
            imageLoader.unlock();

            // Callers that notify the adapter themselves pass false, which avoids a second
            // refresh.
            if (notifyData)
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns silently when there is no current context or when the url or name is empty.
     * Otherwise it picks external storage, or the app's files directory when getDownloadDir
     * returns "", opens the progress dialog and starts the download thread.
     */
    public static final void downloadAndInstallApk(final String marketApkUrl, final String apkName, final String platformName) {
        Context context = Utility.getCurrentContext();

        if (context == null || Utility.stringIsEmpty(marketApkUrl) || Utility
                .stringIsEmpty(apkName))
            return;

        final String downloadSavePath;
        final TextView speed;

        String dest = getDownloadDir();
        boolean internalPath = false;
        if (Utility.stringIsEmpty(dest)) {
            internalPath = true;
            dest = context.getFilesDir().getAbsolutePath();
        }
        // For external storage the helper receives the full path. For internal storage it receives
        // only the bare file name, with internalPath set to true. The listener always checks the
        // full downloadSavePath.
        boolean useSDCard = !internalPath;

        // The timestamp keeps repeated downloads of the same app apart: "player" becomes
        // "player.<millis>.apk.tmp". The listener strips the ".tmp" suffix once the download
        // completes.
        String savePath = apkName + "." + System.currentTimeMillis() + ".apk.tmp";

        downloadSavePath = Utility.combinePath(dest, savePath);

        DialogBuilder builder = new DialogBuilder(context, R.layout.dialog_download);
        // Stored before the download starts, so the listener's first callbacks already see the
        // dialog.
        progressDialog = builder;

        speed = (TextView) builder.findView(R.id.speed);
        ProgressBar progress = (ProgressBar) builder.findView(R.id.progress);

        HttpRequest.OnDownloadProgress progressHandler = new ApkDownloadListener(progress, speed, downloadSavePath, platformName);
        // The returned thread is kept by the cancel listener; confirming a cancel interrupts it.
        Thread downloadThread = HttpRequest.downloadFile(marketApkUrl, useSDCard ? downloadSavePath : savePath, internalPath, progressHandler);

        CancelDownloadClickListener cancelListener = new CancelDownloadClickListener(downloadThread);
        // The cancel button keeps the dialog open so that the confirmation dialog can appear over
        // it. The OK button hides the dialog while the download carries on.
        builder.setButtonKeepOpen(R.id.btnCancel, R.string.dialog_button_cancel, cancelListener)
                .setButton(R.id.btnOK, R.string.dialog_button_hide, new ApkDownloadDismissClickListener())
                .createDialog(cancelListener, false).show();
    }

    /**
     * The toast last shown by ShowToastTask; it is cancelled before a new one is shown.
     */
    static Toast currentToast;

    /**
     * Returns false when the file is missing or startActivity throws. FLAG_ACTIVITY_NEW_TASK is
     * needed because the context may not be an Activity.
     */
    public static boolean installApk(File file, Context context) {
        boolean ret = false;
        if (file.exists()) {

            try {
                Settings.Secure
                        .getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                context.startActivity(intent);
                ret = true;
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Does nothing without a current context; the toast itself is built on the UI thread by
     * ShowToastTask.
     */
    public static void showToast() {
        if (Utility.getCurrentContext() != null)
            Utility.runInUIThread(new ShowToastTask());
    }

    /**
     * Treats time as a duration in milliseconds. It is true from 0 through 86,400,000 inclusive,
     * so 90,000,000 and any negative value give false.
     */
    public final static boolean isWithinOneDay(long time) {
        return time >= 0 && time <= 24 * 3600 * 1000;
    }

    /**
     * Measured lazily from the current Activity. While the context is not an Activity, the value
     * stays 0 and the measurement is retried on the next call. Once it is non-zero it is kept for
     * the life of the process.
     */
    public final static int getScreenWidth() {
        if (screenWidth == 0) {
            Context context = Utility.getCurrentContext();
            if (context != null && context instanceof Activity) {
                DisplayMetrics dm = new DisplayMetrics();
                Activity activity = (Activity) context;
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                // Height is cached in the same step, so a later getScreenHeight call returns
                // without measuring.
                screenWidth = dm.widthPixels;
                screenHeight = dm.heightPixels;
            }
        }
        return screenWidth;
    }

    public final static int getScreenHeight() {
        if (screenHeight == 0) {
            Context context = Utility.getCurrentContext();
            if (context != null && context instanceof Activity) {
                DisplayMetrics dm = new DisplayMetrics();
                Activity activity = (Activity) context;
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                screenWidth = dm.widthPixels;
                screenHeight = dm.heightPixels;
            }
        }
        return screenHeight;
    }


    public static final String getVersionLabel() {

        String version = Utility.getVersionName();


        String[] args = version.split("\\.");
        if (args.length > 3) {
            version = args[0] + "." + args[1] + "." + args[2];
        }
        version += "(" + AppSettings.getBuildType().name() + ")";

        return version;
    }

    public static final String getTodayDate() {
        // Uses a new formatter on each call, since SimpleDateFormat is not safe to share across
        // threads; the result is eight digits in local time, year first.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        return formatter.format(new Date());
    }


    /**
     * Requires a height above 720 and width*3/4 equal to the height, using integer division. For
     * example, 1024x768 gives 768, so it is true; 1280x800 gives 960, so it is false. An
     * unmeasured size of 0 gives false.
     */
    public static final boolean isTabletResolution() {
        int screenWidth = getScreenWidth();
        int screenHeight = getScreenHeight();
        if (screenHeight > 720) {
            if ((screenWidth * 3 / 4) == screenHeight)
                return true;
        }
        return false;
    }

    /**
     * Returns "<external storage>/download/.jalronor", creating the folder when needed. It returns
     * "" when storage is not readable and writable, when mkdirs fails, or when the canonical path
     * throws; downloadAndInstallApk then falls back to internal storage.
     */
    public final static String getDownloadDir() {
        boolean sdcardEnabled = false;
        File path = Environment.getExternalStorageDirectory();
        if (path.exists() && path.canRead() && path.canWrite())
            sdcardEnabled = true;
        if (sdcardEnabled) {
            try {
                path = new File(Environment.getExternalStorageDirectory().getCanonicalPath() + "/download/.jalronor");
                if (path.exists()) {
                    return path.getAbsolutePath();
                } else {
                    boolean result = path.mkdirs();
                    if (result) {
                        return path.getAbsolutePath();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Computed on the first call and reused afterwards; it stays "" while there is no context, and
     * it changes only when updateDateString runs again.
     */
    public final static String getCachedDate() {
        if (Utility.stringIsEmpty(dateStamp))
            updateDateString();
        return dateStamp;
    }

    public final static void updateDateString() {
        if (Utility.getContext() != null) {
            // The pattern comes from the string resource datefilter_format, so the format follows
            // the app's resources.
            SimpleDateFormat formatter = new SimpleDateFormat(Utility.getContext().getString(R.string.datefilter_format));
            dateStamp = formatter.format(new Date());
        }
    }

    /**
     * Null until the first getMountPoints or refreshMountPoints call.
     */
    private static ArrayList mountPoints = null;

    /**
     * Collects readable storage paths from two sources, skipping duplicates: the "mount" command
     * output and the StorageManager volume paths. Paths under /mnt/secure/ or /mnt/shell/, and any
     * path containing /emulated/, are excluded.
     */
    private static ArrayList queryMountPoints() {
        ArrayList list = new ArrayList();

        Process proc = null;
        BufferedReader br = null;
        try {
            Runtime runtime = Runtime.getRuntime();
            proc = runtime.exec("mount");
            InputStream is = proc.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                if (line.startsWith("/dev/block/vold/") || line.startsWith("/dev/fuse")) {
                    // Splits on each single whitespace character, so the second field is the mount
                    // path. For example, "/dev/fuse /storage/ABCD fuse rw" gives "/storage/ABCD".
                    // Doubled spaces yield an empty field, which the length check below rejects.
                    String[] lines = line.split("\\s");
                    if (lines.length > 1) {
                        String path = lines[1];

                        if (path != null && !path.startsWith("/mnt/secure/") && !path.startsWith("/mnt/shell/")
                                && !path.contains("/emulated/") && path.length() > 0) {
                            File pFile = new File(path);
                            if (pFile.exists() && pFile.canRead()) {
                                list.add(path);
                            }
                        }
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closes the reader and destroys the process even when reading failed.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (proc != null) {
                proc.destroy();
            }
        }
        // The lines read above are the old toolbox form of the mount table; newer systems name the
        // storage an app can read in their storage volumes (the file search's lookup), minus the
        // emulated one.
        try {
            StorageManager storageManager = (StorageManager) Utility.getContext().getSystemService(Context.STORAGE_SERVICE);
            // getVolumePaths is reached by reflection. Any failure, such as a missing method or a
            // null context, is caught, and the list keeps whatever the mount table gave.
            for (String path : (String[]) storageManager.getClass().getMethod("getVolumePaths").invoke(storageManager)) {
                if (!list.contains(path) && !path.contains("/emulated/") && new File(path).canRead()) {
                    list.add(path);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Returns the same list object on every call until refreshMountPoints replaces it, so all
     * callers share it.
     */
    public final static ArrayList getMountPoints() {
        if (mountPoints == null) {
            mountPoints = queryMountPoints();
        }
        return mountPoints;
    }

    /**
     * Compares the new scan with the cached list in both directions and sends
     * "notify_mounted_changed" only when a path appeared or disappeared.
     */
    public final static void refreshMountPoints() {
        ArrayList list = queryMountPoints();
        ArrayList mountedNewList = new ArrayList();

        ArrayList mountedOut = new ArrayList();
        // With no earlier list, both difference lists stay empty, so the first refresh only stores
        // the result and sends no notification.
        if (mountPoints != null) {
            //找到新挂载
            for (Object point :
                    list) {
                if (!mountPoints.contains(point)) {
                    mountedNewList.add(point);
                }
            }

            //找到移除
            for (Object point :
                    mountPoints) {
                if (!list.contains(point)) {
                    mountedOut.add(point);
                }
            }
        }

        mountPoints = list;

        //通知
        if (!mountedNewList.isEmpty() || !mountedOut.isEmpty()) {
            ObserverManager.getInstance().notify("notify_mounted_changed", null, null);
        }
    }

    public final static void checkAppUpgrade() {
        // The stored code defaults to "0". A stored 0 below the installed code gives "new", a
        // lower non-zero code gives "upgrade", and an equal or higher one gives "latest". For
        // example, stored 0 with installed 42 gives "new".
        int versionCode = Utility.parseInt(AppSettings.getConfig("config_appversion", "0"));

        int version = Utility.getVersionCode();
        String event = "latest";
        if (versionCode < version) {
            // The first-use flag and the new version code are written only when the installed code
            // is higher, so the next launch reports "latest".
            AppSettings.setConfig("config_fristTimeUse", String.valueOf(true));
            event = versionCode == 0 ? "new" : "upgrade";
            AppSettings.setConfig("config_appversion", String.valueOf(version));
        }

        // The event is posted through Utility.postInUIThread with a delay argument of 200.
        Utility.postInUIThread(new UpgradeEventTask(event), 200);
    }

    /**
     * An empty or unknown stored name falls back to None; valueOf matches enum names exactly,
     * including case.
     */
    private static AppState loadAppState() {
        AppState state = AppState.None;
        String settings = AppSettings.getConfig("config_appstate");
        if (!Utility.stringIsEmpty(settings)) {
            try {
                state = AppState.valueOf(settings);
            } catch (Exception e) {
            }
        }
        return state;
    }
}
