/*
 * Runnable that fills the history list: local results first, then any network share histories
 * already collected. It resets the selection to the top and enables callbacks on the share history
 * manager.
 */
package com.jalronor.android.activity;

import com.belnovio.android.model.LockArrayList;
import com.belnovio.android.net.share.NetSharePlayHistoryManager;

import java.util.ArrayList;

final class HistoryUpdateRunnable implements Runnable {
    final HistoryActivity activity;
    final ArrayList results;

    HistoryUpdateRunnable(HistoryActivity activity, ArrayList arrayList) {
        this.activity = activity;
        this.results = arrayList;
    }

    @Override
    public final void run() {
        if (this.activity.listView != null) {
            this.activity.listView.setItems(this.results);
        }
        // hasData starts from the local results and becomes true when any share history is
        // present.
        boolean hasData = this.results != null && this.results.size() > 0;
        LockArrayList historyList = NetSharePlayHistoryManager.getInstance().getHistories();
        if (historyList != null && historyList.size() > 0) {
            // The histories are copied into a new list before they are added, so later changes to
            // the manager's list do not alter what was handed to the view.
            this.activity.listView.addDisplayItems(new ArrayList(historyList));
            hasData = true;
        }
        this.activity.listView.setSelection(0);
        NetSharePlayHistoryManager.getInstance().setCanCallback(true);
        // With no data, the empty text is shown only once the share check has finished. While the
        // check is still running, the loading state is left as it is. For example, an empty local
        // history with a pending share scan stays in loading.
        if (!hasData) {
            if (!NetSharePlayHistoryManager.getInstance().isChecking()) {
                if (this.activity.emptyText != null) {
                    this.activity.emptyText.setVisibility(0);
                }
                this.activity.refreshLoadingState();
                return;
            }
            return;
        }
        this.activity.refreshLoadingState();
    }
}
