/*
 * UI-thread task that writes the download percentage onto button1 of the view captured by
 * ApkDownloadCallback.
 */
package com.jalronor.android;

import android.widget.Button;

final class DownloadProgressUpdater implements Runnable {

	final ApkDownloadCallback callback;
	final int p;
	DownloadProgressUpdater(ApkDownloadCallback apkdownloadcallback, int progress) 
	{
		super();
		callback = apkdownloadcallback;
		p = progress;
	}

	public final void run()
	{
		// The text is the downloading string followed by the percent; progress 42 appends 42%.
		// Nothing changes once the dialog is gone or the view or button is missing.
		if(AppListManager.dialog != null)
		{
			if(callback.view != null)
			{
				Button button = (Button)callback.view.findViewById(R.id.button1);
				if(button != null)
					button.setText((new StringBuilder()).append(callback.owner.context.getString(R.string.downloading)).append(p).append("%").toString());
			}
		}
	}
}
