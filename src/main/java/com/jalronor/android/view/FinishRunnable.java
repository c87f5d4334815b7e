/*
 * Safety timeout posted 8 seconds after start. If the splash is still attached and has a listener,
 * it reports finished, without reporting an ad duration or clearing the listener.
 */
package com.jalronor.android.view;

import com.belnovio.android.util.Utility;

final class FinishRunnable implements Runnable {
    FinishRunnable(SplashView splashView) {
        this.splashView = splashView;
    }

    final SplashView splashView;

    @Override
    public final void run() {
        Utility.LogD("MoliAdLog", "mFinishRunnable run");
        if (splashView.listener != null && splashView.attached) {
            splashView.listener.onFinished();
        }
    }
}
