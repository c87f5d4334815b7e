/*
 * Confirm action of the stop dialog opened by DownloadStopClickListener. It closes and clears the
 * shared dialog, then interrupts the download thread and clears AppListManager.installThread.
 */
package com.jalronor.android;

import android.view.View;

final class DownloadStopConfirmListener implements android.view.View.OnClickListener {

	final DownloadStopClickListener owner;
	DownloadStopConfirmListener(DownloadStopClickListener downloadstopclicklistener) {
		super();
		owner = downloadstopclicklistener;
	}

	public final void onClick(View view) {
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
