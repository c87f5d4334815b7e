package com.jalronor.android.view.widget;

final class SelectionRunnable implements Runnable {
    final PickerListView picker;
    SelectionRunnable(PickerListView picker) {
        this.picker = picker;
    }
    /**
     * Applies the stored position at the header offset, then ends the pending move.
     */
    @Override
    public void run() {
        picker.setSelectionFromTop(picker.pendingPosition, picker.headerHeight);
        picker.pendingSelection = false;
    }
}
