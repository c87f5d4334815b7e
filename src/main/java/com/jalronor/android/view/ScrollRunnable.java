/*
 * Performs one frame of the index list's animated scroll. It adds scrollRemaining to the offset,
 * counts frameDelay down and repositions the current item. It reposts itself after frameCount ms
 * while frames remain and posts stopRunnable after the last frame.
 */
package com.jalronor.android.view;

final class ScrollRunnable implements Runnable {
    ScrollRunnable(IndexListView indexListView) {
        this.listView = indexListView;
    }

    final IndexListView listView;

    @Override
    public final void run() {
        if (listView.listView != null) {
            listView.scrollOffset += listView.scrollRemaining;
            listView.frameDelay--;
            listView.listView.setSelectionFromLeft(listView.adapter.toListPosition(listView.currentIndex), listView.scrollOffset);
            // For example, a frameDelay of 3 gives three repositions, and the third one posts
            // stopRunnable.
            if (listView.frameDelay > 0) {
                listView.postDelayed(listView.scrollRunnable, listView.frameCount);
            } else {
                listView.post(listView.stopRunnable);
            }
        }
    }
}
