/*
 * Drives in-app upgrades. checkUpgrade reads a server JSON reply and queues a forced or optional
 * offer, showUpgradeDialog builds the offer dialog, downloadAndInstall installs a cached APK or
 * starts a download, and clearOldApks removes stale downloads. The two static DialogBuilder fields
 * are shared with the listeners and tasks in this package, which dismiss and null them, so code
 * that reads them checks for null first. The dialog steps fetch the current context and do nothing
 * when it is null.
 */
package com.jalronor.android;

import android.content.Context;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.AnalyticsHelper;
import com.belnovio.android.util.Utility;
import com.jalronor.android.settings.AppSettings;
import com.jalronor.android.view.widget.DialogBuilder;

import java.io.File;

import org.json.JSONObject;

public final class UpgradeManager {
    /**
     * Upgrade offer dialog. It is replaced on each showUpgradeDialog call and nulled by the
     * offer's button handlers.
     */
    static DialogBuilder upgradeDialog = null;
    /**
     * Download progress dialog. It is set by downloadAndInstall and cleared by whichever of the
     * cancel, run-later, completion or error paths runs first.
     */
    static DialogBuilder downloadDialog = null;

    public static void clearOldApks() {
        // The recorded current APK path is excluded by both filters, so a download that is still
        // waiting for install is kept. It is empty when nothing is recorded.
        String value = AppSettings.getConfig("config_upgrade_apkpath", "");
        try {
            // External and internal locations are cleaned in separate try blocks, so a failure in
            // one still lets the other run.
            File dir = Environment.getExternalStorageDirectory();
            if (dir.exists() && dir.canRead() && dir.canWrite()) {
                File downloadDir = new File(Environment.getExternalStorageDirectory().getCanonicalPath() + "/download/.jalronor");
                if (downloadDir.exists()) {
                    File[] apks = downloadDir.listFiles(new ExternalStaleApkFilter(value));
                    // listFiles returns null on an I/O error or when the path is not a directory,
                    // so the loop is skipped.
                    if (apks != null) {
                        for (File file : apks) {
                            Utility.LogD("Duration", "delete " + file.getAbsolutePath());
                            Utility.deleteFile(file);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The internal files dir is the fallback download location used by downloadAndInstall,
            // so stale files may sit there too.
            Context context = Utility.getContext();
            if (null != context) {
                File dir = new File(context.getFilesDir().getAbsolutePath());
                if (dir.exists()) {
                    File[] apks = dir.listFiles(new FilesDirStaleApkFilter(value));
                    if (apks != null) {
                        for (File file : apks) {
                            Utility.LogD("Duration", "delete " + file.getAbsolutePath());
                            Utility.deleteFile(file);
                        }
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public static void showUpgradeDialog(int versionCode, String message, String apkUrl, boolean forceUpgrade) {
        Context context = Utility.getCurrentContext();
        if (context != null) {
            AnalyticsHelper.onEvent(context, "Upgrade_Dialog");
            // Any earlier download or offer dialog is closed first, so a new offer replaces the
            // old one instead of stacking on it.
            if (downloadDialog != null) {
                downloadDialog.dismiss();
                downloadDialog = null;
            }
            if (upgradeDialog != null) {
                upgradeDialog.dismiss();
                upgradeDialog = null;
            }
            upgradeDialog = new DialogBuilder(context, R.layout.alert_upgrade_dialog).setTitleText(message).setButton(R.id.btn1, R.string.installnow, new InstallClickListener(apkUrl, versionCode));
            // Forced mode shows just the install button, while optional mode adds the later and
            // ignore buttons.
            if (forceUpgrade) {
                upgradeDialog.show(new RetryPromptClickListener(apkUrl, versionCode)).show();
            } else {
                upgradeDialog.setButton(R.id.btn2, R.string.later, new LaterClickListener())
                        .setButton(R.id.btn3, R.string.ignore_upgrade, new IgnoreVersionClickListener(versionCode))
                        .show(new SkipUpgradeClickListener()).show();
            }
            // The upgrade time is recorded only when a context existed and a dialog was actually
            // shown.
            AppSettings.setUpgradeTime(System.currentTimeMillis());
        }
    }

    // Installs the APK already downloaded for this version, otherwise downloads it first.
    static void downloadAndInstall(String apkUrl, int versionCode) {
        // A cached file is reused only if it exists and its name ends with .<version>.apk; for
        // version 42, 1700000000.42.apk matches but 1700000000.41.apk does not.
        String apkPath = AppSettings.getConfig("config_upgrade_apkpath");
        if (!Utility.stringIsEmpty(apkPath)) {
            File apkFile = new File(apkPath);
            if (apkFile.exists() && apkFile.getName().endsWith("." + String.valueOf(versionCode) + ".apk")) {
                AnalyticsHelper.onEvent(Utility.getCurrentContext(), "Upgrade_Install");
                AppHelper.installApk(apkFile, Utility.getCurrentContext());
                return;
            }
        }
        Context context = Utility.getCurrentContext();
        if (context != null) {
            AnalyticsHelper.onEvent(context, "Upgrade_Download");
            // When AppHelper gives no download dir, the file goes to the internal files dir. In
            // that case HttpRequest gets just the file name plus a true flag, and otherwise the
            // full path.
            String downloadDir = AppHelper.getDownloadDir();
            boolean emptyDir = Utility.stringIsEmpty(downloadDir);
            if (emptyDir) {
                downloadDir = context.getFilesDir().getAbsolutePath();
            }
            // The timestamp keeps each file name unique, and the .tmp suffix is stripped by
            // DownloadProgressListener once a complete download is checked.
            String saveName = System.currentTimeMillis() + "." + String.valueOf(versionCode) + ".apk.tmp";
            String savePath = Utility.combinePath(downloadDir, saveName);
            // The dialog is assigned before the download starts, so the progress callbacks, which
            // check this field, can update it.
            downloadDialog = new DialogBuilder(context, R.layout.alert_download_dialog);
            TextView speedText = (TextView) downloadDialog.findView(R.id.speedText);
            ProgressBar progressBar = (ProgressBar) downloadDialog.findView(R.id.bar1);
            long startTime = System.currentTimeMillis();
            // The listener always gets savePath, which in the fallback case is the files-dir path
            // built above.
            Thread downloadThread = HttpRequest.downloadFile(apkUrl, emptyDir ? saveName : savePath, emptyDir, new DownloadProgressListener(progressBar, speedText, savePath, startTime));
            // The listener built from the download thread is used for the cancel button, which
            // keeps the dialog open, and is also passed to createDialog.
            CancelUpgradeClickListener cancelListener = new CancelUpgradeClickListener(downloadThread);
            downloadDialog.setButtonKeepOpen(R.id.btn1, R.string.cancel, cancelListener)
                    .setButton(R.id.btn2, R.string.run_upgrade_later, new DismissDialogClickListener())
                    .createDialog(cancelListener, false).show();
        }
    }

    // Returns true when an upgrade dialog has been scheduled.
    public static boolean checkUpgrade(JSONObject result) {
        // This flag becomes true only when a dialog task is queued, and any exception while
        // parsing makes the method return false instead.
        boolean performedUpgradeCheck = false;
        // When this setting is off, the reply is ignored and false is returned.
        if (AppSettings.isPluginFlagTwo()) {
            try {
                // The version, msg and url keys are required, and minVersion is optional with a
                // default of 0.
                if (result != null && result.has("version") && result.has("msg") && result.has("url")) {
                    int newVersionCode = Utility.parseInt(result.get("version"));
                    String message = result.getString("msg");
                    String apkUrl = result.getString("url");
                    int minVersionCode = 0;
                    if (result.has("minVersion")) {
                        minVersionCode = Utility.parseInt(result.get("minVersion"));
                    }
                    if (!Utility.stringIsEmpty(apkUrl)) {
                        // Appends the market channel, installed version code, version name and
                        // build type ordinal as query parameters, and leaves an empty URL
                        // unchanged.
                        apkUrl = apkUrl + String.format("?channel=%s&v=%d&vn=%s&bt=%d", AppSettings.getMarketChannel(), Utility.getVersionCode(), Utility.getVersionName(), AppSettings.getBuildType().ordinal());
                    }
                    int currentVersionCode = Utility.getVersionCode();
                    // The upgrade is forced when the installed version is below minVersion, for
                    // example minVersion 45 with version 40 installed. Unlike the optional branch,
                    // this branch does not check the URL.
                    if (minVersionCode > currentVersionCode) {
                        performedUpgradeCheck = true;
                        try {
                            Utility.runInUIThread(new ShowForcedUpgradeTask(newVersionCode, message, apkUrl));
                        } catch (Exception e) {
                            // the dialog still counts as scheduled
                        }
                    } else if (newVersionCode > currentVersionCode && !Utility.stringIsEmpty(apkUrl)) {
                        // An optional offer needs a newer version, a non-empty URL and a version
                        // other than the ignored one. For example, new 42, installed 40 and
                        // ignored 41 shows the dialog, but ignored 42 does not.
                        int ignoreVersionCode = AppSettings.getConfigInt("config_ignoreversion", 0);
                        if (ignoreVersionCode != newVersionCode) {
                            performedUpgradeCheck = true;
                            try {
                                Utility.runInUIThread(new ShowOptionalUpgradeTask(newVersionCode, message, apkUrl));
                            } catch (Exception e) {
                                // the dialog still counts as scheduled
                            }
                        }
                    }
                }
            } catch (Exception e) {
                return false;
            }
        }
        return performedUpgradeCheck;
    }
}
