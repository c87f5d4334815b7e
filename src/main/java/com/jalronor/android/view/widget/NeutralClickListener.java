/*
 * Passes the builder's content view to the wrapped listener and never touches the dialog. Closing
 * it is left to that listener, for example through DialogBuilder.dismiss().
 */
package com.jalronor.android.view.widget;

import android.view.View;

final class NeutralClickListener implements View.OnClickListener {
    final View.OnClickListener listener;
    final DialogBuilder builder;
    NeutralClickListener(DialogBuilder builder,
                                View.OnClickListener listener) {
        this.builder = builder;
        this.listener = listener;
    }
    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onClick(builder.contentView);
        }
    }
}
