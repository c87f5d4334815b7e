/*
 * Connects the video ad manager back to the splash flow. Shown records the show time and mode 3
 * for duration reporting. Unavailable retries the image path in the background. Finished posts the
 * dismissal on the main thread.
 */
package com.jalronor.android.view;

import com.belnovio.android.util.Utility;

final class SplashAdCallback implements SplashCallback {
    final AdReadyRunnable readyTask;

    SplashAdCallback(AdReadyRunnable readyTask) {
        this.readyTask = readyTask;
    }

    @Override
    public final void onAdShown() {
        readyTask.splashView.imageShowTime = System.currentTimeMillis();
        readyTask.splashView.adMode = 3;
    }

    @Override
    public final void onAdUnavailable() {
        Utility.runInBackground(new RetryAdRunnable(this));
    }

    @Override
    public final void onFinished() {
        Utility.getMainHandler().post(readyTask.splashView.dismissRunnable);
    }
}
