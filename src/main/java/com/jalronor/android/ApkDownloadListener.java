/*
 * Receives the progress, completion and error callbacks of an APK download started by
 * AppHelper.downloadAndInstallApk, and turns each one into UI work handed to
 * Utility.runInUIThread. Progress updates and the dismiss on completion run only while
 * AppHelper.progressDialog is still set, so hiding or cancelling the dialog silences them. On
 * completion the temporary file is size-checked, renamed, counted as an install event and passed
 * to the installer.
 */
package com.jalronor.android;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.AnalyticsHelper;
import com.belnovio.android.util.Utility;

import java.io.File;

final class ApkDownloadListener extends HttpRequest.OnDownloadProgress {
    final ProgressBar progressBar;
    final TextView speedText;
    final String filePath;
    final String sourceName;

    ApkDownloadListener(final ProgressBar progress, TextView speed, String downloadSavePath, String platformName) {
        this.progressBar = progress;
        this.speedText = speed;
        this.filePath = downloadSavePath;
        this.sourceName = platformName;
    }

    @Override
    public final void onCompleted(long size, String content) {
        if (AppHelper.progressDialog != null) {
            Utility.runInUIThread(new ApkDownloadDismissTask(this));
        }
        File file = new File(this.filePath);
        // Anything under 10 KiB (10240 bytes), or a missing file, is treated as a failed download
        // and reported through ShowDownloadErrorTask instead of being installed.
        if (file.exists() && file.length() >= 10 * 1024) {
            // The path always ends in ".apk.tmp", so dropping the last four characters strips
            // ".tmp": for example, "name.123.apk.tmp" becomes "name.123.apk", and that name goes
            // to the installer.
            File file2 = new File(this.filePath.substring(0, this.filePath.length() - 4));
            file.renameTo(file2);
            //统计安装次数
            AnalyticsHelper.onEvent(Utility.getCurrentContext(), "MarketApp_Install", this.sourceName);
            Utility.installApk(file2, Utility.getCurrentContext());
        } else {
            Utility.runInUIThread(new ShowDownloadErrorTask(this));
        }
    }

    @Override
    public final void onError(Throwable thr) {
        Utility.runInUIThread(new DownloadFailedTask(this));
    }

    @Override
    public final void onProgressChanged(int progress, float speed) {
        if (AppHelper.progressDialog != null) {
            Utility.runInUIThread(new ApkProgressUpdateTask(this, progress, speed));
        }
    }
}
