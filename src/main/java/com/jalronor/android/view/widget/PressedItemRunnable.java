/*
 * Performs a long press on the list's selected item rather than the touched one. While the list is
 * pressed and has a selection, it finds that child and passes the selected position and row id to
 * performLongPress.
 */
package com.jalronor.android.view.widget;

import android.view.View;

final class PressedItemRunnable extends PressTracker implements Runnable {
    final MRHorizontalListView list;
    private PressedItemRunnable(MRHorizontalListView list) {
        super(list, (byte) 0);
        this.list = list;
    }
    @Override
    public void run() {
        if (list.isPressed() && (list.selectedPosition >= 0)) {
            // The child index is the selected adapter position minus firstPosition. For example,
            // selection 12 with firstPosition 10 gives child 2.
            int motionPosition = list.selectedPosition - list.firstPosition;
            View child = list.getChildAt(motionPosition);
            // When the data has changed, the press is cancelled without any long press.
            if (list.dataChanged) {
                list.setPressed(false);
                if (child != null) {
                    child.setPressed(false);
                }
                return;
            }
            // performLongPress is called only when sameWindow() is true. When it returns true, the
            // pressed state is cleared on the list and the child.
            if (sameWindow()
                    ? list.performLongPress(child, list.selectedPosition, list.selectedRowId)
                    : false) {
                list.setPressed(false);
                child.setPressed(false);
            }
        }
    }
    PressedItemRunnable(MRHorizontalListView list, byte unused) {
        this(list);
    }
}
