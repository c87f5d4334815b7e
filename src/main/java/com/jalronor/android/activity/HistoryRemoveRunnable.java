/*
 * Runnable that appends one network share history entry to the history list as it arrives. Before
 * adding the entry, it hides the empty text if it is shown and updates the loading state. Nothing
 * happens when the list view or the entry is null.
 */
package com.jalronor.android.activity;

import com.belnovio.android.net.share.NetSharePlayHistory;

final class HistoryRemoveRunnable implements Runnable {
    final HistoryActivity activity;
    final NetSharePlayHistory history;

    HistoryRemoveRunnable(HistoryActivity historyActivity, NetSharePlayHistory netSharePlayHistory) {
        this.activity = historyActivity;
        this.history = netSharePlayHistory;
    }

    @Override
    public final void run() {
        if (this.activity.listView != null && this.history != null) {
            // The visibility check avoids a redundant call when the text is already GONE.
            if (!(this.activity.emptyText == null || this.activity.emptyText.getVisibility() == 8)) {
                this.activity.emptyText.setVisibility(8);
            }
            this.activity.refreshLoadingState();
            this.activity.listView.addItem(this.history);
        }
    }
}
