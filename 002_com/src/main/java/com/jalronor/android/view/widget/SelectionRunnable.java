package com.jalronor.android.view.widget;

final class SelectionRunnable implements Runnable {
    final PickerListView picker;
    SelectionRunnable(PickerListView picker) {
        this.picker = picker;
    }
    /**
     * Applies the stored position and top offset, then refreshes the selection.
     */
    @Override
    public void run() {
        picker.setSelectionFromTop(picker.pendingPosition, picker.pendingTop);
        picker.updateSelection();
    }
}
