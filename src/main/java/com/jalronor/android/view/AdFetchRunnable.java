/*
 * Fetches the startup ad description on a background thread and records the fetch time, the parsed
 * config and the log URL on the splash view. It then returns control to the UI thread through an
 * AdReadyRunnable.
 */
package com.jalronor.android.view;

import com.belnovio.android.ad.action.AdPosition;
import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.HeaderCodec;
import com.belnovio.android.util.Utility;
import com.jalronor.android.c.ad.AdCache;
import com.jalronor.android.settings.AppSettings;

final class AdFetchRunnable implements Runnable {
    AdFetchRunnable(SplashView splashView) {
        this.splashView = splashView;
    }

    SplashView splashView;

    @Override
    public final void run() {
        // Once the view has been detached, the network request is skipped entirely.
        if (splashView.attached) {
            String url = String.format("http://%s/getad.aspx?p=%s&%s", AppSettings.getAdDomain(),
                    AdPosition.MPTVStartup.name().toLowerCase(), AppSettings.getCommonParams());
            String result = HttpRequest.httpRequestString(url);
            splashView.adFetchTime = System.currentTimeMillis();
            splashView.adConfig = HeaderCodec.parse(result);
            if (splashView.adConfig == null) {
                Utility.runInUIThread(new AdReadyRunnable(splashView, 0));
            } else {
                int mode = HeaderCodec.getInt(splashView.adConfig, "mode", 0);
                splashView.logUrl = HeaderCodec.getString(splashView.adConfig, "log");
                // Mode 3 goes straight to the video path without caching. Any other mode, which is
                // 0 when the field is absent, caches the ad before the image path.
                if (mode == 3) {
                    Utility.runInUIThread(new AdReadyRunnable(splashView, 3));
                } else {
                    AdCache.saveAd(splashView.adConfig, AdPosition.MPTVStartup);
                    Utility.runInUIThread(new AdReadyRunnable(splashView, 0));
                }
            }
        }
    }
}
