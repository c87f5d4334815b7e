/*
 * Runnable that first attaches the activity's item listener and then reloads the history list, in
 * that order.
 */
package com.jalronor.android.activity;

final class HistoryRefreshRunnable implements Runnable {
    final HistoryActivity activity;

    HistoryRefreshRunnable(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.attachItemListener();
        this.activity.loadHistory();
    }
}
