package com.jalronor.android.view.widget;

/**
 * Receives the vertical scroll offset of an MRScrollView on every scroll frame.
 */
public interface IndexListener {
    void onPageChanged(int scrollOffset);
}
