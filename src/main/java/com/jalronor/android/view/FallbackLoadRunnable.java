/*
 * Posted 2 seconds after start, this moves the fallback load off the UI thread by running
 * FallbackLoadTask in the background.
 */
package com.jalronor.android.view;

import com.belnovio.android.util.Utility;

final class FallbackLoadRunnable implements Runnable {
    final SplashView splashView;

    FallbackLoadRunnable(SplashView splashView) {
        this.splashView = splashView;
    }

    @Override
    public final void run() {
        Utility.runInBackground(new FallbackLoadTask(this));
    }
}
