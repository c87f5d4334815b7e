/*
 * Dismiss button of the crash dialog: calls reportCrash(false, "") so nothing is uploaded or
 * saved.
 */
package com.belnovio.android.util;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final CrashHandler crashHandler;
	
	DismissClickListener(CrashHandler crashHandler) {
		this.crashHandler = crashHandler;
	}

	@Override
	public final void onClick(View view) {
		if (crashHandler.uiCallback != null) {
			crashHandler.uiCallback.reportCrash(false, "");
		}
	}
}
