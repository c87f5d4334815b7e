/*
 * Handles a click on an app's install button. If the APK is already downloaded it is installed at
 * once; otherwise a background download is started with ApkDownloadCallback. The running download
 * is stored in AppListManager.installThread, and the shared dialog's button is switched to an
 * abort action, so other listeners can find and stop it.
 */
package com.jalronor.android;

import android.content.Context;
import android.view.View;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.AnalyticsHelper;
import com.belnovio.android.util.Utility;
import com.jalronor.android.model.AppItem;

import java.io.File;

final class AppInstallClickListener implements android.view.View.OnClickListener{

	AppInstallClickListener(Context context, AppItem appitem)
	{
		super();
		this.context = context;
		this.item = appitem;
	}

	final Context context;
	final AppItem item;
	public final void onClick(View view) {
		String suffix = AppHelper.getDownloadDir();
		// When no download directory is configured, the app's internal files directory is used,
		// and the flag makes the download receive the bare temp name instead of a full path.
		boolean pref = Utility.stringIsEmpty(suffix);
		if(pref)
			suffix = context.getFilesDir().getAbsolutePath();
		// The final name is package, underscore, version: com.example.app with version 1.2 gives
		// com.example.app_1.2.apk, and a null version gives com.example.app_.apk.
		String fileName = (new StringBuilder()).append(item.packageName).append("_").append(item.version != null? item.version : "").append(".apk").toString();
		String fullPath = Utility.combinePath(suffix, fileName);
		if(Utility.isFileExists(fullPath))
		{
			AnalyticsHelper.onEvent(Utility.getCurrentContext(), "MarketApp_Install", item.title);
			Utility.installApk(new File(fullPath), Utility.getCurrentContext());
			if(AppListManager.dialog != null)
			{
				Utility.runInUIThread(new InstallDialogDismissTask(this));
			}
		}
		else
		{
			// The millisecond timestamp keeps temp names of repeated downloads apart.
			// ApkDownloadCallback renames the temp file to fullPath once it completes.
			String tmpName = (new StringBuilder()).append(item.packageName).append(".").append(System.currentTimeMillis()).append(".apk.tmp").toString();
			String tmpPath = Utility.combinePath(suffix, tmpName);
			AnalyticsHelper.onEvent(context, "MarketApp_Download", item.title);
			AppListManager.installThread = HttpRequest.downloadFile(item.downloadUrl, pref? tmpName : tmpPath, pref, new ApkDownloadCallback(this, view, tmpPath, fullPath));
			AppListManager.dialog.setButton(R.id.button1, R.string.abort, new DownloadAbortListener(this));
		}
	}
}
