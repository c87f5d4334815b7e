/*
 * Reacts to the progress, completion and failure of an APK download started by
 * AppInstallClickListener. Every dialog change is routed through Utility.runInUIThread. On
 * completion it moves the temporary file to its final name and launches the installer, or reports
 * failure if the file is missing or too small.
 */
package com.jalronor.android;

import android.view.View;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.AnalyticsHelper;
import com.belnovio.android.util.Utility;

import java.io.File;

final class ApkDownloadCallback extends HttpRequest.OnDownloadProgress {

	ApkDownloadCallback(AppInstallClickListener appinstallclicklistener, View view, String tempPath, String finalPath) {
		super();
		owner = appinstallclicklistener;
		this.view = view;
		this.tempPath = tempPath;
		this.finalPath = finalPath;
	}

	final AppInstallClickListener owner;
	final View view;
	final String tempPath;
	final String finalPath;
	
	public final void onCompleted(long l, String filePath)
	{
		if(AppListManager.dialog != null)
        {
            Utility.runInUIThread(new DownloadDoneDismissTask(this));
        }
		File f = new File(tempPath);
		// A temp file under 10240 bytes (10 KiB) counts as a failed download. The check uses
		// tempPath from the constructor, not the filePath argument.
		if(f.exists() && f.length() >= 10240L)
		{
			f.renameTo(new File(finalPath));
			AnalyticsHelper.onEvent(Utility.getCurrentContext(), "MarketApp_Install", owner.item.title);
			Utility.installApk(new File(finalPath), Utility.getCurrentContext());
			return;
		} else
		{
			Utility.runInUIThread(new ApkDownloadFailedDialogTask(this));
			return;
		}
	}

	public final void onError(Throwable throwable)
	{
		Utility.runInUIThread(new DownloadErrorHandler(this));
	}

	public final void onProgressChanged(int progress, float percent)
	{
		// Progress is ignored once the shared dialog has been cleared, for example after the user
		// aborted.
		if(AppListManager.dialog != null)
            Utility.runInUIThread(new DownloadProgressUpdater(this, progress));
	}
}
