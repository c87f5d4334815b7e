/*
 * Fires a long press on the touched list child. It maps motionPosition to a visible child and,
 * when sameWindow() is true and the data has not changed, calls performLongPress with the
 * adapter's item id. A handled press sets touch mode to -1 and clears pressed state; otherwise
 * touch mode becomes 2.
 */
package com.jalronor.android.view.widget;

import android.view.View;

final class LongPressRunnable extends PressTracker implements Runnable {
    final MRHorizontalListView list;
    private LongPressRunnable(MRHorizontalListView list) {
        super(list, (byte) 0);
        this.list = list;
    }
    @Override
    public void run() {
        int position = list.motionPosition;
        // The child index is the adapter position minus firstPosition. Nothing happens when that
        // position is no longer among the visible children.
        View child = list.getChildAt(position - list.firstPosition);
        if (child != null) {
            final long longPressId = list.adapter.getItemId(list.motionPosition);
            boolean handled = false;
            if (sameWindow() && !list.dataChanged) {
                handled = list.performLongPress(child, position,
                        longPressId);
            }
            if (handled) {
                list.touchMode = -1;
                list.setPressed(false);
                child.setPressed(false);
            } else {
                list.touchMode = 2;
            }
        }
    }
    LongPressRunnable(MRHorizontalListView list, byte unused) {
        this(list);
    }
}
