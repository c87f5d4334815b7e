/*
 * Runnable that clears the whole video history store, then reloads the history screen so the list
 * matches the cleared store.
 */
package com.jalronor.android.activity;

import com.jalronor.android.db.VideoHistory;

final class HistoryClearRunnable implements Runnable {
    final HistoryActivity activity;

    HistoryClearRunnable(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        VideoHistory.clearAllHistory();
        this.activity.loadHistory();
    }
}
