package com.jalronor.android.view.widget;

/**
 * Receives the chosen item as a plain int index.
 */
public interface IndexListener {
    void onIndexSelected(int index);
}
