/*
 * Forwards a click on the splash ad image to the click action of the ad item that the splash view
 * is currently showing.
 */
package com.jalronor.android.view;

import android.view.View;

final class AdClickListener implements View.OnClickListener {
    AdClickListener(AdReadyRunnable readyTask) {
        this.readyTask = readyTask;
    }

    final AdReadyRunnable readyTask;

    @Override
    public final void onClick(View v) {
        readyTask.splashView.adInfo.clickAction.execute();
    }
}
