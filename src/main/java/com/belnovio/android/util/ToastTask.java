/*
 * Shows the crash toast for a long duration using Utility's context; any failure is caught and
 * printed, so it cannot throw again during crash handling.
 */
package com.belnovio.android.util;

import android.content.Context;
import android.widget.Toast;

final class ToastTask implements Runnable {
	final CrashHandler crashHandler;
	final String message;
	
	ToastTask(CrashHandler crashHandler, String title) {
		this.crashHandler = crashHandler;
		message = title;
	}

	@Override
	public final void run() {
		try {
			Context context = Utility.getContext();
			if (context != null)
				Toast.makeText(context, message, Toast.LENGTH_LONG)
						.show();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
