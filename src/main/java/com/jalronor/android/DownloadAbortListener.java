/*
 * Abort action set up by AppInstallClickListener during a download. It dismisses and clears the
 * shared dialog and clears AppListManager.installThread, so DownloadStopClickListener then finds
 * no download to confirm.
 */
package com.jalronor.android;

import android.view.View;

final class DownloadAbortListener implements android.view.View.OnClickListener {

	DownloadAbortListener(AppInstallClickListener appinstallclicklistener) {
		owner = appinstallclicklistener;
	}

	final AppInstallClickListener owner;

	public final void onClick(View view) {
		if(AppListManager.dialog != null)
		{
			AppListManager.dialog.dismiss();
			AppListManager.dialog = null;
		}
		AppListManager.installThread = null;
	}
}
