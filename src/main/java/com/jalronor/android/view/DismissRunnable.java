/*
 * Ends the splash screen. It reports how long an ad was visible, then notifies the listener and
 * clears it, so later runs of this runnable do nothing.
 */
package com.jalronor.android.view;

import com.belnovio.android.ad.action.AdPosition;
import com.belnovio.android.ad.action.AdReporter;
import com.belnovio.android.util.Utility;
import com.jalronor.android.c.ad.AdCache;

final class DismissRunnable implements Runnable {
    DismissRunnable(SplashView splashView) {
        this.splashView = splashView;
    }

    final SplashView splashView;

    @Override
    public final void run() {
        if (splashView.listener != null && splashView.attached) {
            Utility.LogD("MoliAdLog", "mDismissRunnable run");
            // The duration is reported only when an ad was actually shown and not yet dismissed.
            // Setting dismissTime here limits it to one report.
            if (splashView.imageShowTime > 0 && splashView.dismissTime == 0) {
                splashView.dismissTime = System.currentTimeMillis();
                if (splashView.adMode == 3) { // 第三方广告
                    if (!Utility.stringIsEmpty(splashView.logUrl)) {
                        // The duration is dismiss time minus show time. For example, an ad shown
                        // at 1000 ms and dismissed at 4500 ms reports duration=3500 with type
                        // externalview and mode 3.
                        long duration = splashView.dismissTime - splashView.imageShowTime;
                        String url = Utility.appendUrlQuery(splashView.logUrl,
                                String.format("duration=%d&type=externalview&mode=%d", duration, 3));
                        AdReporter.report(url);
                    }
                } else {
                    // Image ads leave duration reporting to AdCache.
                    AdCache.reportAdDuration(AdPosition.MPTVStartup);
                }
            }
            splashView.listener.onFinished();
            splashView.listener = null;
        }
    }
}
