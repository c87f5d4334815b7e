/*
 * Click handler for the negative button. It first hands the builder's content view to the wrapped
 * listener and then dismisses the builder's current dialog.
 */
package com.jalronor.android.view.widget;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final View.OnClickListener listener;
    final DialogBuilder builder;
    CancelClickListener(DialogBuilder builder,
                               View.OnClickListener listener) {
        this.builder = builder;
        this.listener = listener;
    }
    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onClick(builder.contentView);
        }
        // The dialog field is null until createDialog has run. An IllegalArgumentException from
        // dismiss is swallowed so it does not propagate out of the click.
        if (builder.dialog != null) {
            try {
                builder.dialog.dismiss();
            } catch (IllegalArgumentException e) {
            }
        }
    }
}
