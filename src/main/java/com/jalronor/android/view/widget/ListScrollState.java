package com.jalronor.android.view.widget;

/**
 * A saved position of an MRListView: the selected adapter position and the indicator's row.
 */
public final class ListScrollState {
    public int selectedPosition;
    public int scrollIndex;

    public ListScrollState(MRListView list) {
        this.selectedPosition = list.selectedPosition;
        this.scrollIndex = list.scrollIndex;
    }
}
