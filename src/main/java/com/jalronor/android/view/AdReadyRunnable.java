/*
 * Runs on the UI thread once ad data is available and decides what the splash view shows. It
 * cancels the pending fallback, and the adStarted flag lets only the first run per start continue.
 * Mode 3 hands the view to a SplashAdManager for a video ad. Otherwise, or when the context is not
 * an Activity, it loads the cached image ad and then either shows it and schedules dismissRunnable
 * or dismisses at once.
 */
package com.jalronor.android.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belnovio.android.ad.action.AdImageItem;
import com.belnovio.android.ad.action.AdPosition;
import com.belnovio.android.util.ImageDiskCache;
import com.belnovio.android.util.Utility;
import com.jalronor.android.c.ad.AdCache;
import com.jalronor.android.splash.SplashAdManager;

final class AdReadyRunnable implements Runnable {
    AdReadyRunnable(SplashView splashView, int mode) {
        this.splashView = splashView;
        this.mode = mode;
    }

    SplashView splashView;
    int mode = 0;

    @Override
    public final void run() {
        Utility.LogD("Ad", "SplashView onAdReady");
        if (splashView.attached) {
            // This cancels the 2-second fallback if it has not run yet. If both the fetch and the
            // fallback arrive, adStarted lets only the first one through.
            Utility.getMainHandler().removeCallbacks(splashView.fallbackRunnable);
            if (splashView.adStarted) {
                return;
            }
            splashView.adStarted = true;
            splashView.adReadyTime = System.currentTimeMillis();
            boolean videoAdStarted = false;
            if (mode == 3) {
                // The video path needs an Activity. Any other context falls through to the image
                // path below.
                if (splashView.getContext() != null && splashView.getContext() instanceof Activity) {
                    splashView.videoAd = new SplashAdManager();
                    splashView.videoAd.show((Activity) splashView.getContext(), splashView, new SplashAdCallback(this));
                    videoAdStarted = true;
                }
            }
            if (!videoAdStarted) {
                splashView.adMode = 0;
                splashView.adImageView = new ImageView(splashView.getContext());
                splashView.adImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                AdImageItem imageItem = AdCache.loadAd(AdPosition.MPTVStartup);
                Bitmap bitmap = null;
                // Default display time in milliseconds, kept when no bitmap can be loaded.
                int duration = 3000;
                if (imageItem != null) {
                    try {
                        bitmap = ImageDiskCache.loadBitmap(imageItem.localPath, 1, Bitmap.Config.RGB_565);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    if (bitmap != null) {
                        splashView.adInfo = imageItem;
                        splashView.imageShowTime = System.currentTimeMillis();
                        splashView.adImageView.setImageBitmap(bitmap);
                        duration = splashView.adInfo.displayDuration;
                    }
                }
                // The image is shown only when a show time and an ad item are recorded and the
                // image file is still on disk. Otherwise the splash ends immediately.
                if (splashView.imageShowTime != 0 && splashView.adInfo != null
                        && Utility.isFileExists(splashView.adInfo.localPath)) {
                    splashView.removeAllViews();
                    splashView.addView(splashView.adImageView, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    splashView.adImageView.requestFocus();
                    if (splashView.adInfo != null && splashView.adInfo.clickAction != null) {
                        splashView.adImageView.setOnClickListener(new AdClickListener(this));
                    }
                    // A negative duration falls back to 3000 ms, so -1 gives a 3-second display. A
                    // duration of 0 dismisses on the next handler pass.
                    int delay = duration < 0 ? 3000 : duration;
                    Utility.getMainHandler().postDelayed(splashView.dismissRunnable, delay);
                } else {
                    splashView.dismissRunnable.run();
                }
            }
        }
    }
}
