package com.jalronor.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.belnovio.android.tv.R;

/**
 * RelativeLayout that adds state_currentselected to its drawable state while active (the row
 * now playing).
 */
public class MRRelativeLayout extends RelativeLayout {
    private static final int[] activeStateSet = new int[]{R.attr.state_currentselected};
    private boolean active = false;

    public MRRelativeLayout(Context context) {
        super(context);
    }

    public MRRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MRRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setActive(boolean active) {
        if (this.active != active) {
            this.active = active;
            this.refreshDrawableState();
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (this.active) {
            mergeDrawableStates(drawableState, activeStateSet);
        }
        return drawableState;
    }
}
