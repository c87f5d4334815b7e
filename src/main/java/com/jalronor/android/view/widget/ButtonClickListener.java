/*
 * Button handler that passes the builder's content view, not the clicked button, to the wrapped
 * listener. It leaves the dialog open, and a null listener makes clicks do nothing.
 */
package com.jalronor.android.view.widget;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
    final View.OnClickListener listener;
    final DialogBuilder builder;
    ButtonClickListener(DialogBuilder builder,
                               View.OnClickListener listener) {
        this.builder = builder;
        this.listener = listener;
    }
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(builder.contentView);
        }
    }
}
