package com.jalronor.android.view.widget;

/**
 * Posted on attach, and again every 100 ms while the list has no height yet.
 */
final class MeasureRunnable implements Runnable {
    final MRListView list;

    MeasureRunnable(MRListView list) {
        this.list = list;
    }

    @Override
    public void run() {
        MRListView.access$1400(list);
    }
}
