/*
 * Handles a stop request on the download dialog. While AppListManager.installThread is set, it
 * asks for confirmation and leaves the stopping to DownloadStopConfirmListener. With no download
 * running, it just dismisses and clears the shared dialog.
 */
package com.jalronor.android;

import android.content.Context;
import android.view.View;

import com.jalronor.android.view.widget.DialogBuilder;

final class DownloadStopClickListener implements android.view.View.OnClickListener {

	DownloadStopClickListener(Context context2) {
		context = context2;
	}

	final Context context;

	public final void onClick(View view) {
		if(AppListManager.installThread != null)
		{
			DialogBuilder dialog = new DialogBuilder(context, R.layout.dialog_message);
			// Only the confirm button stops the download; the cancel button is given no listener.
			dialog.setMessage(R.string.cancel_download_confirm).setButton(R.id.button1, R.string.confirm, new DownloadStopConfirmListener(this))
			.setButton(R.id.button2, R.string.cancel, null)
			.show((View.OnClickListener) null)
			.show();
		} else{
			if(AppListManager.dialog != null)
			{
				AppListManager.dialog.dismiss();
				AppListManager.dialog = null;
			}
		}
	}
}
