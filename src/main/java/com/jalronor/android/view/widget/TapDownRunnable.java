/*
 * Runs after a touch lands on a list child and turns a pending tap into a visible press. If touch
 * mode is still 0, it moves to 1 and looks up the touched child. For a child without focusable
 * descendants, it marks the list and child pressed, lays out, places the selector and starts or
 * resets the selector's transition. It then arms long-press handling through
 * setLongClickableActionIndex, or moves to touch mode 2 when long clicks are off or the data has
 * changed.
 */
package com.jalronor.android.view.widget;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewConfiguration;

final class TapDownRunnable implements Runnable {
    final MRHorizontalListView list;
    private TapDownRunnable(MRHorizontalListView list) {
        this.list = list;
    }
    @Override
    public void run() {
        // Touch mode 0 is a pending tap; it becomes 1 here, and 2 once no long press is awaited.
        if (list.touchMode == 0) {
            list.touchMode = 1;
            // The child index is the touched position minus firstPosition; for example, motion 7
            // with first 5 gives child 2. A missing child ends the run here, with touch mode left
            // at 1.
            View child = list.getChildAt(list.motionPosition - list.firstPosition);
            if (child == null) {
                return;
            }
            // A child with focusable descendants gets no press highlight here and keeps touch mode
            // 1.
            if (!child.hasFocusable()) {
                list.resetLayoutMode();
                if (!list.dataChanged) {
                    list.setPressed(true);
                    child.setPressed(true);
                    list.layoutChildren();
                    list.positionSelector(list.motionPosition, child);
                    list.refreshDrawableState();
                    list.positionSelector(list.motionPosition, child);
                    list.refreshDrawableState();

                    final boolean longClickable = list.isLongClickable();
                    if (list.selector != null) {
                        final Drawable d = list.selector.getCurrent();
                        if (d != null && d instanceof TransitionDrawable) {
                            // A TransitionDrawable selector runs its transition over the system
                            // long-press timeout when long clicks are enabled. Otherwise it is
                            // reset to its start state.
                            if (longClickable) {
                                final int longPressTimeout = ViewConfiguration.getLongPressTimeout();
                                ((TransitionDrawable) d).startTransition(longPressTimeout);
                            } else {
                                ((TransitionDrawable) d).resetTransition();
                            }
                        }
                    }
                    if (longClickable) {
                        list.setLongClickableActionIndex();
                    } else {
                        list.touchMode = 2;
                    }
                } else {
                    // With changed data, no press is shown and the tap skips the long-press stage.
                    list.touchMode = 2;
                }
            }
        }
    }
    TapDownRunnable(MRHorizontalListView list, byte unused) {
        this(list);
    }
}
