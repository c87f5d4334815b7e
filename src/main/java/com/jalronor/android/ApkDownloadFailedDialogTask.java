/*
 * Shows a message dialog saying the app download failed, with a confirm button, whenever this
 * Runnable is run.
 */
package com.jalronor.android;

import android.view.View;

import com.jalronor.android.view.widget.DialogBuilder;

final class ApkDownloadFailedDialogTask implements Runnable {

	final ApkDownloadCallback callback;
	ApkDownloadFailedDialogTask(ApkDownloadCallback apkdownloadcallback) {
		callback = apkdownloadcallback;
	}

	/**
	 * Uses the callback owner's context; the null listeners add no action to the confirm button.
	 */
	public final void run()
	{
		(new DialogBuilder(callback.owner.context, R.layout.dialog_message)).setMessage(R.string.app_download_failed).setPositiveButton(R.string.confirm, null).show((View.OnClickListener) null).show();
	}
}
