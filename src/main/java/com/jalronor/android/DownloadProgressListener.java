/*
 * Receives HttpRequest download callbacks for the upgrade APK and turns them into UI work and
 * installation. Progress updates and failures are wrapped in small Runnables and passed to
 * Utility.runInUIThread; progress work is queued only while UpgradeManager.downloadDialog is set.
 * On completion, a file of at least 1 MiB is renamed to drop its .tmp suffix and recorded in
 * settings. The file is then passed to AppHelper.installApk.
 */
package com.jalronor.android;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.AnalyticsHelper;
import com.belnovio.android.util.Utility;
import com.jalronor.android.settings.AppSettings;

import java.io.File;

final class DownloadProgressListener extends HttpRequest.OnDownloadProgress {
    final ProgressBar progressBar;
    final TextView speedText;
    final String filePath;
    /**
     * Captured when the download starts and used for the Upgrade_Download_Duration analytics
     * event.
     */
    final long startTime;

    DownloadProgressListener(ProgressBar bar, TextView text, String path, long time) {
        this.progressBar = bar;
        this.speedText = text;
        this.filePath = path;
        this.startTime = time;
    }

    @Override
    public final void onCompleted(long size, String path) {
        if (UpgradeManager.downloadDialog != null) {
            Utility.runInUIThread(new DismissDownloadDialogTask(this));
        }
        File file = new File(this.filePath);
        // A file under 1 * 1024 * 1024 = 1048576 bytes is treated as a failed download, and the
        // failure dialog is queued instead.
        if (file.exists() && file.length() >= 1 * 1024 * 1024) {
            Context context = Utility.getCurrentContext();
            if (context != null) {
                AnalyticsHelper.onEventDuration(context, "Upgrade_Download_Duration", System.currentTimeMillis() - this.startTime);
                // Drops the last four characters, the .tmp suffix. For example,
                // 1700000000.42.apk.tmp becomes 1700000000.42.apk, the name form
                // downloadAndInstall matches by version code.
                File apkFile = new File(this.filePath.substring(0, this.filePath.length() - 4));
                file.renameTo(apkFile);
                // Recording the path lets clearOldApks keep this file and lets downloadAndInstall
                // reuse it without downloading again.
                AppSettings.setConfig("config_upgrade_apkpath", apkFile.getAbsolutePath());
                AnalyticsHelper.onEvent(context, "Upgrade_Install");
                AppHelper.installApk(apkFile, Utility.getCurrentContext());
            }
        } else {
            Utility.runInUIThread(new DownloadFailedDialogTask(this));
        }
    }

    @Override
    public final void onError(Throwable ex) {
        Utility.runInUIThread(new DownloadErrorTask(this));
    }

    @Override
    public final void onProgressChanged(int progress, float speed) {
        // Progress ticks that arrive after the dialog has been closed or cancelled are dropped.
        if (UpgradeManager.downloadDialog != null) {
            Utility.runInUIThread(new UpgradeProgressUpdateTask(this, progress, speed));
        }
    }
}
