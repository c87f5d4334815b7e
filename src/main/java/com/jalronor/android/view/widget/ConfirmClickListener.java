/*
 * Click handler for the positive button. The listener receives the content view before the dialog
 * is dismissed, so it can still read input fields from that view.
 */
package com.jalronor.android.view.widget;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    final View.OnClickListener listener;
    final DialogBuilder builder;
    ConfirmClickListener(DialogBuilder builder,
                                View.OnClickListener listener) {
        this.builder = builder;
        this.listener = listener;
    }
    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onClick(builder.contentView);
        }
        // Null until createDialog has run. An IllegalArgumentException thrown by dismiss is caught
        // and ignored.
        if (builder.dialog != null) {
            try {
                builder.dialog.dismiss();
            } catch (IllegalArgumentException e) {
            }
        }
    }
}
