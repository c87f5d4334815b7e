/*
 * Home screen top bar that keeps its clock text current. On inflate it finds the clock view and
 * shows the cached date. While attached it is registered for notify_time_changed messages, and
 * each non-empty string value is posted to the UI thread through TimeTextRunnable. Detaching
 * unregisters it and drops the clock view reference.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppHelper;
import com.jalronor.android.R;

/**
 * 首页的顶部
 */
public class TopStatusView extends LinearLayout implements MRObserver {
    public TopStatusView(Context context) {
        super(context);
    }

    public TopStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TopStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    TextView timeView;

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public void notify(String name, Object sender, Object object) {

        if (name.equals("notify_time_changed")) {
            // Non-string or empty payloads are dropped before anything is posted, and so is every
            // message once the clock view is released.
            if (object == null || !(object instanceof String) || timeView == null) {
                return;
            }
            String value = (String) object;
            if (Utility.stringIsEmpty(value))
                return;
            // Posting runs the text change on the UI thread, whichever thread delivered the
            // notification.
            post(new TimeTextRunnable(this, value));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ObserverManager.getInstance().addObserver("notify_time_changed", this);
    }

    @Override
    protected void onDetachedFromWindow() {
        ObserverManager.getInstance().removeObserver(this);
        super.onDetachedFromWindow();
        // Nulled after super, so a TimeTextRunnable that is still queued finds no view and does
        // nothing.
        timeView = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            timeView = (TextView) findViewById(R.id.module_home_toolbar_clock);
            if (timeView != null) {
                timeView.setText(AppHelper.getCachedDate());
            }
        }
    }

}
