/*
 * Runnable that shows a loaded share folder. It sets the items on the list, restores the saved
 * scroll state or else selects the top row, switches the empty view on or off, and updates the
 * loading state.
 */
package com.jalronor.android.activity;

import java.util.List;

final class ShareContentListUpdater implements Runnable {
    final ShareDeviceContentActivity activity;
    final List results;

    ShareContentListUpdater(ShareDeviceContentActivity activity, List list) {
        this.activity = activity;
        this.results = list;
    }

    @Override
    public final void run() {
        int i;
        if (this.activity.fileList != null) {
            this.activity.fileList.setItems(this.results);
            if (this.activity.currentScrollState == null) {
                this.activity.fileList.setSelection(0);
            } else {
                this.activity.fileList.restoreState(this.activity.currentScrollState);
            }
        }
        if (this.activity.emptyView != null) {
            // The empty view is VISIBLE only when the list exists and holds zero items; a missing
            // list counts as non-empty and leaves the view GONE.
            if (this.activity.fileList == null || this.activity.fileList.getItemCount() != 0) {
                i = 8;
            } else {
                i = 0;
            }
            this.activity.emptyView.setVisibility(i);
        }
        this.activity.refreshLoadingState();
    }
}
