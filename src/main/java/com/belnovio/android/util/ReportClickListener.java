/*
 * Report button of the crash dialog: closes the dialog through reportCrash(false, "") and starts a
 * new thread that uploads and saves the captured log, so the network work stays off the click
 * thread.
 */
package com.belnovio.android.util;

import android.content.Context;
import android.view.View;

final class ReportClickListener implements View.OnClickListener {
	final CrashHandler crashHandler;
	final String logContent;
	final Context context;
	
	ReportClickListener(CrashHandler crashHandler, String str, Context context) {
		this.crashHandler = crashHandler;
		this.logContent = str;
		this.context = context;
	}

	@Override
	public final void onClick(View view) {
		if (crashHandler.uiCallback != null) {
			crashHandler.uiCallback.reportCrash(false, "");
			(new Thread(new ReportTask(this))).start();
		}
	}
}
