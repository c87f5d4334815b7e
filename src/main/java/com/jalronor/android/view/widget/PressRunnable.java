/*
 * Ends a press on a list child. It clears the pressed state on the list and the view, sets touch
 * mode to -1, runs the action only while the list data is unchanged, and finally calls
 * clearTouchModeReset.
 */
package com.jalronor.android.view.widget;

import android.view.View;

final class PressRunnable implements Runnable {
    final MRHorizontalListView list;
    final View view;
    final PressAction action;
    PressRunnable(MRHorizontalListView list, View view, PressAction action) {
        this.list = list;
        this.view = view;
        this.action = action;
    }
    @Override
    public void run() {
        list.touchMode = -1;
        list.setPressed(false);
        view.setPressed(false);
        if (!list.dataChanged && action != null) {
            action.run();
        }
        // Runs whether or not the action was skipped.
        list.clearTouchModeReset();
    }
}
