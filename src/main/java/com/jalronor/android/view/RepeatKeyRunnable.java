/*
 * Posted 200 ms after a side-button click, this passes the item view's current value on through
 * notifyCurrentValue.
 */
package com.jalronor.android.view;

final class RepeatKeyRunnable implements Runnable {
    RepeatKeyRunnable(FunctionItemView itemView) {
        this.itemView = itemView;
    }

    final FunctionItemView itemView;

    @Override
    public final void run() {
        FunctionItemView.notifyCurrentValue(itemView);
    }
}
