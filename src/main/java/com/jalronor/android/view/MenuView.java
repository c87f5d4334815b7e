/*
 * A LinearLayout that gives an installed ContentListener the first look at every key event before
 * normal dispatch. It also changes panel visibility by handing a VisibilityRunnable to
 * Utility.runInUIThread.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belnovio.android.tv.R;
import com.belnovio.android.util.Utility;

public class MenuView extends LinearLayout {
    RelativeLayout headerLayout;
    ContentListener keyHandler;

    public MenuView(Context context) {
        super(context);
    }
    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public MenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
    @Override
    protected void onDetachedFromWindow() {
        // The handler is dropped on detach, so key events stop reaching it until setKeyHandler is
        // called again.
        keyHandler = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (this.isInEditMode())
            return;
        headerLayout = (RelativeLayout) this.findViewById(R.id.menu_headerlayout);
    }

    public final void setPanelVisible(int panelIndex, boolean isHidden) {
        // The change is not applied here; a runnable carrying panelIndex and isHidden is handed to
        // Utility.runInUIThread.
        Utility.runInUIThread(new VisibilityRunnable(this, panelIndex, isHidden));
    }
    public final void setKeyHandler(ContentListener handler) {
        keyHandler = handler;
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // If the handler returns true, the event is consumed; otherwise it goes through normal
        // dispatch.
        if (keyHandler != null && keyHandler.onKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
