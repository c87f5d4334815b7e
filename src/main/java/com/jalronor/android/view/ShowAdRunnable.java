/*
 * Reports to the listener only while canFinish is false, then sets it true. It calls
 * onAdUnavailable when no image ad item is recorded and onAdShown otherwise.
 */
package com.jalronor.android.view;

import com.belnovio.android.util.Utility;

final class ShowAdRunnable implements Runnable {
    ShowAdRunnable(SplashView splashView) {
        this.splashView = splashView;
    }

    final SplashView splashView;

    @Override
    public final void run() {
        Utility.LogD("MoliAdLog", "mFinishRunnable run");
        if (splashView.listener != null && splashView.attached && !splashView.canFinish) {
            splashView.canFinish = true;
            if (splashView.adInfo == null) {
                splashView.listener.onAdUnavailable();
            } else {
                splashView.listener.onAdShown();
            }
        }
    }
}
