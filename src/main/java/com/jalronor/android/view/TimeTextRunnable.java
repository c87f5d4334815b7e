/*
 * Applies a clock string to the status view's time text. The update is skipped if the text view
 * was released on detach.
 */
package com.jalronor.android.view;

final class TimeTextRunnable implements Runnable {
    TimeTextRunnable(TopStatusView statusView, String value) {
        this.statusView = statusView;
        this.value = value;
    }

    final TopStatusView statusView;
    final String value;

    @Override
    public final void run() {
        if (statusView.timeView != null) {
            statusView.timeView.setText(value);
        }
    }
}
