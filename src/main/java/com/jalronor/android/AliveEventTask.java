/*
 * Sends an "Alive" analytics event, with the app type name and the device model, against the
 * current context.
 */
package com.jalronor.android;

import android.os.Build;

import com.belnovio.android.util.AnalyticsHelper;
import com.belnovio.android.util.Utility;

import java.util.HashMap;

final class AliveEventTask implements Runnable {

	@Override
	public final void run() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("appType", Utility.getAppType().name());
		map.put("model", Build.MODEL);
		AnalyticsHelper.onEvent(Utility.getCurrentContext(), "Alive", map);					
	}
}
