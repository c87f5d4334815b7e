/*
 * When posted, runs the index list's item width measurement.
 */
package com.jalronor.android.view;

final class InitRunnable implements Runnable {
    InitRunnable(IndexListView indexListView) {
        this.listView = indexListView;
    }

    final IndexListView listView;

    @Override
    public final void run() {
        listView.measureItemWidth();
    }
}
