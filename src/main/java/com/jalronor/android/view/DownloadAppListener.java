/*
 * Confirm button of the download dialog. It logs a download event for the market app, then
 * downloads and installs its APK using the URL, package name and name of the clicked item.
 */
package com.jalronor.android.view;

import android.view.View;

import com.belnovio.android.util.AnalyticsHelper;
import com.jalronor.android.AppHelper;

final class DownloadAppListener implements View.OnClickListener {
    DownloadAppListener(MarketClickRunnable clickTask) {
        this.clickTask = clickTask;
    }

    final MarketClickRunnable clickTask;

    @Override
    public final void onClick(View v) {
        AnalyticsHelper.onEvent(clickTask.context, "MarketApp_Download", clickTask.item.name);
        AppHelper.downloadAndInstallApk(clickTask.item.downloadUrl, clickTask.item.packageName, clickTask.item.name);
    }
}
