/*
 * Confirm button of the open dialog. It logs an open event for the market app and launches the app
 * from the package info saved on the click task.
 */
package com.jalronor.android.view;

import android.view.View;

import com.belnovio.android.util.AnalyticsHelper;
import com.belnovio.android.util.Utility;

final class OpenAppListener implements View.OnClickListener {
    OpenAppListener(MarketClickRunnable clickTask) {
        this.clickTask = clickTask;
    }

    final MarketClickRunnable clickTask;

    @Override
    public final void onClick(View v) {
        AnalyticsHelper.onEvent(clickTask.context, "MarketApp_Open", clickTask.item.name);
        Utility.startApp(clickTask.context, clickTask.info);
    }
}
