/*
 * Cancel handler that closes the shared AppListManager dialog and interrupts
 * AppListManager.installThread. It clears both shared references so later handlers see nothing in
 * progress.
 */
package com.jalronor.android;

import android.view.View;

final class DownloadCancelListener implements android.view.View.OnClickListener {

	final AppItemDialogListener owner;

	DownloadCancelListener(AppItemDialogListener appitemdialoglistener) {
		owner = appitemdialoglistener;
	}

	public final void onClick(View view)
	{
		if(AppListManager.dialog != null)
		{
			AppListManager.dialog.dismiss();
			AppListManager.dialog = null;
		}
		if(AppListManager.installThread != null)
		{
			AppListManager.installThread.interrupt();
			AppListManager.installThread = null;
		}
	}
}
