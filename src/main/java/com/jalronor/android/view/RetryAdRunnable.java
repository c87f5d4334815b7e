/*
 * Runs in the background when the video ad is unavailable. It clears adStarted so AdReadyRunnable
 * accepts another run, caches the fetched config and retries on the UI thread in image mode 0.
 */
package com.jalronor.android.view;

import com.belnovio.android.ad.action.AdPosition;
import com.belnovio.android.util.Utility;
import com.jalronor.android.c.ad.AdCache;

final class RetryAdRunnable implements Runnable {
    final SplashAdCallback callback;

    RetryAdRunnable(SplashAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.readyTask.splashView.adStarted = false;
        AdCache.saveAd(callback.readyTask.splashView.adConfig, AdPosition.MPTVStartup);
        Utility.runInUIThread(new AdReadyRunnable(callback.readyTask.splashView, 0));
    }
}
