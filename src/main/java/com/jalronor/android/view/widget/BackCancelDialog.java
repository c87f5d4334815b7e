/*
 * A dialog whose Back key closes it only when it was built cancelable. In both cases the stored
 * listener, if any, is then called with a null view.
 */
package com.jalronor.android.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.jalronor.android.R;

final class BackCancelDialog extends Dialog {
    final View.OnClickListener listener;
    final boolean cancelable;
    final DialogBuilder builder;
    BackCancelDialog(DialogBuilder builder, Context context, boolean cancelable,
                            View.OnClickListener listener) {
        super(context, R.style.Dialog);
        this.builder = builder;
        this.cancelable = cancelable;
        this.listener = listener;
    }
    @Override
    public void onBackPressed() {
        if (cancelable) {
            super.onBackPressed();
        }
        // Runs even when Back left the dialog open, so a non-cancelable dialog can still react to
        // Back through its listener.
        if (listener != null) {
            listener.onClick(null);
        }
    }
}
