/*
 * Resyncs the index list when the item count no longer matches totalCount. It stores the new count
 * and reapplies the current index.
 */
package com.jalronor.android.view;

final class SelectRunnable implements Runnable {
    SelectRunnable(IndexListView indexListView) {
        this.listView = indexListView;
    }

    final IndexListView listView;

    @Override
    public final void run() {
        if (listView.totalCount != listView.getItemCount()) {
            listView.totalCount = listView.getItemCount();
            listView.setSelectedIndex(listView.currentIndex);
        }
    }
}
