/*
 * UI-thread task posted by ApkDownloadCallback.onError. It closes and clears the shared progress
 * dialog, then shows a message that the app download failed, with a confirm button that has no
 * extra action.
 */
package com.jalronor.android;

import android.view.View;

import com.jalronor.android.view.widget.DialogBuilder;

final class DownloadErrorHandler implements Runnable {

	final ApkDownloadCallback callback;
	DownloadErrorHandler(ApkDownloadCallback apkdownloadcallback) {
		super();
		callback = apkdownloadcallback;
	}

	public final void run()
	{
		if(AppListManager.dialog != null)
		{
			AppListManager.dialog.dismiss();
			AppListManager.dialog = null;
		}
		(new DialogBuilder(callback.owner.context, R.layout.dialog_message)).setMessage(R.string.app_download_failed).setPositiveButton(R.string.confirm, null).show((View.OnClickListener) null).show();
	}
}
