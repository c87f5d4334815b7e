/*
 * Sends a "Launch" analytics event carrying the app type's enum name under "appType"; AppLifecycle
 * posts it once, 500 ms after the first creation.
 */
package com.jalronor.android;

import com.belnovio.android.util.AnalyticsHelper;
import com.belnovio.android.util.Utility;

import java.util.HashMap;

final class LaunchAnalyticsTask implements Runnable {
   @Override
   public final void run() {
      HashMap params = new HashMap();
      params.put("appType", Utility.getAppType().name());
      AnalyticsHelper.onEvent(Utility.getCurrentContext(), "Launch", params);
   }
}
