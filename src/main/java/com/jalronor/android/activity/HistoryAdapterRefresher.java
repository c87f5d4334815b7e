/*
 * Runnable that tells the history list view its data changed so that it redraws; it skips the call
 * when the view is absent.
 */
package com.jalronor.android.activity;

final class HistoryAdapterRefresher implements Runnable {
    final HistoryActivity activity;

    HistoryAdapterRefresher(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.listView != null) {
            this.activity.listView.notifyDataChanged();
        }
    }
}
