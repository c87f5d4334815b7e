/*
 * Sends the AppUpgrade analytics event with the label chosen by AppHelper.checkAppUpgrade: "new",
 * "upgrade" or "latest".
 */
package com.jalronor.android;

import com.belnovio.android.util.AnalyticsHelper;
import com.belnovio.android.util.Utility;

final class UpgradeEventTask implements Runnable {
    final String val;

    UpgradeEventTask(String label) {
        val = label;
    }

    public final void run() {
        // 升级通知
        AnalyticsHelper.onEvent(Utility.getCurrentContext(), "AppUpgrade", val);
    }
}
