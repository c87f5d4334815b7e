package com.jalronor.android.view.widget;

import android.content.Context;
import android.view.View;

/**
 * Two-button confirm dialog over DialogBuilder: a message, a left (negative) and a right
 * (positive) button, and a listener that Back runs. Both buttons dismiss after their listener.
 */
public final class MRAlertDialog {
    private final DialogBuilder builder;

    public MRAlertDialog(Context context, int layoutResId) {
        builder = new DialogBuilder(context, layoutResId);
    }

    public final MRAlertDialog setContentText(int resid) {
        builder.setMessage(resid);
        return this;
    }

    public final MRAlertDialog setLeftButton(int resid, View.OnClickListener listener) {
        builder.setNegativeButton(resid, listener);
        return this;
    }

    public final MRAlertDialog setRightButton(int resid, View.OnClickListener listener) {
        builder.setPositiveButton(resid, listener);
        return this;
    }

    public final MRAlertDialog setOnCloseListener(View.OnClickListener listener) {
        builder.setCloseListener(listener);
        return this;
    }

    public final void show() {
        builder.show();
    }
}
