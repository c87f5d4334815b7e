/*
 * Click handler for a function item row. The side buttons step the selection back or forward, and
 * a click on the row itself passes the current value on.
 */
package com.jalronor.android.view;

import android.view.View;

final class FunctionItemClickListener implements View.OnClickListener {
    final FunctionItemView itemView;

    FunctionItemClickListener(FunctionItemView item) {
        this.itemView = item;
    }

    @Override
    public final void onClick(View v) {
        if (v == itemView.leftButton || v == itemView.rightButton) {
            // Cancels any pending repeatRunnable and reposts it 200 ms after this click, so a fast
            // run of clicks leaves only one run pending.
            itemView.handler.removeCallbacks(itemView.repeatRunnable);
            v.setPressed(true);
            if (v == itemView.leftButton) {
                itemView.selectPrev();
            } else if (v == itemView.rightButton) {
                itemView.selectNext();
            }
            itemView.handler.postDelayed(itemView.repeatRunnable, 200);
            v.setPressed(false);
        } else if (v == itemView) {
            itemView.notifyValue();
        }
    }
}
