/*
 * UI-thread task posted when a download completes. It dismisses and clears the shared dialog,
 * doing nothing if the dialog is already gone.
 */
package com.jalronor.android;

final class DownloadDoneDismissTask implements Runnable {

	final ApkDownloadCallback callback;
	DownloadDoneDismissTask(ApkDownloadCallback apkdownloadcallback) {
		callback = apkdownloadcallback;
	}

	public final void run()
	{
		if(AppListManager.dialog != null)
		{
			AppListManager.dialog.dismiss();
			AppListManager.dialog = null;
		}
	}
}
