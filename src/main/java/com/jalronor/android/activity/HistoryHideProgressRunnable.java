/*
 * Runnable that calls the activity's showLoadingSafely and hides the empty-history text with
 * View.GONE, when that text view exists.
 */
package com.jalronor.android.activity;

final class HistoryHideProgressRunnable implements Runnable {
    final HistoryActivity activity;

    HistoryHideProgressRunnable(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.showLoadingSafely();
        if (this.activity.emptyText != null) {
            this.activity.emptyText.setVisibility(8);
        }
    }
}
