/*
 * Posted task that calls measureItemWidth on the index list again.
 */
package com.jalronor.android.view;

final class LayoutRetryRunnable implements Runnable {
    LayoutRetryRunnable(IndexListView indexListView) {
        this.listView = indexListView;
    }

    final IndexListView listView;

    @Override
    public final void run() {
        listView.measureItemWidth();
    }
}
