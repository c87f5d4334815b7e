/*
 * Background half of the fallback. It caches the ad config fetched so far, which is still null if
 * the fetch has not finished, then continues the image path on the UI thread as mode 0.
 */
package com.jalronor.android.view;

import com.belnovio.android.ad.action.AdPosition;
import com.belnovio.android.util.Utility;
import com.jalronor.android.c.ad.AdCache;

final class FallbackLoadTask implements Runnable {
    FallbackLoadTask(FallbackLoadRunnable task) {
        this.owner = task;
    }

    final FallbackLoadRunnable owner;

    @Override
    public final void run() {
        AdCache.saveAd(owner.splashView.adConfig, AdPosition.MPTVStartup);
        Utility.runInUIThread(new AdReadyRunnable(owner.splashView, 0));
    }
}
