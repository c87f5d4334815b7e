/*
 * Lets the app's screen show the crash dialog, supply toast text and the report URL, and receive
 * logs.
 */
package com.belnovio.android.util;

import android.view.View;

public interface CrashDialogCallback {
	void setDialogListener(View.OnClickListener reportListener, View.OnClickListener dismissListener);
	void reportCrash(boolean isReport, String crashLog);
	String getToastMessage();
	String getReportUrl();
}
