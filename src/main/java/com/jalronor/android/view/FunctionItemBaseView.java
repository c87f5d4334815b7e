package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;

import com.jalronor.android.view.widget.MRCustomStateRelativelayout;

/**
 * Base of the option rows. In touch mode the list shows no selection, so adapters and
 * PickerListView mark the selected row themselves. While in touch mode that mark keeps the row
 * selected until it is cleared, even when the list resets child selection during layout.
 */
public class FunctionItemBaseView extends MRCustomStateRelativelayout {
    private boolean touchSelected = false;

    public FunctionItemBaseView(Context context) {
        super(context);
    }

    public FunctionItemBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FunctionItemBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setItemSelected(boolean selected) {
        touchSelected = selected;
        setSelected(selected);
    }

    public final void setTouchSelected(boolean selected) {
        setItemSelected(selected);
    }

    public final void setHighlighted(boolean selected) {
        setItemSelected(selected);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected || (touchSelected && isInTouchMode()));
    }
}
