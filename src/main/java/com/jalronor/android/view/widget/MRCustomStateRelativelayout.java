package com.jalronor.android.view.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.belnovio.android.tv.R;

/**
 * RelativeLayout with the two extra drawable states of MRCustomStateTextView: state_highlight
 * (while also selected) and state_currentselected. focusState marks the column that has the
 * key focus; it changes no drawable state.
 */
public class MRCustomStateRelativelayout extends RelativeLayout {
    private static final int[] highLightStateSet = new int[]{R.attr.state_highlight};
    private static final int[] selectedStateSet = new int[]{R.attr.state_currentselected};
    private boolean currentSelected = false;
    private boolean highLight = false;
    private boolean focusState = false;

    public MRCustomStateRelativelayout(Context context) {
        super(context);
    }

    public MRCustomStateRelativelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MRCustomStateRelativelayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setHighlight(boolean highLight) {
        if (this.highLight != highLight) {
            this.highLight = highLight;
            this.invalidate();
            this.refreshDrawableState();
        }
    }

    public final void setCurrent(boolean currentSelected) {
        if (this.currentSelected != currentSelected) {
            this.currentSelected = currentSelected;
            this.invalidate();
            this.refreshDrawableState();
        }
    }

    public void setFocusState(boolean focusState) {
        this.focusState = focusState;
    }

    public final boolean isFocusState() {
        return focusState;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
        if (this.highLight && this.isSelected()) {
            mergeDrawableStates(drawableState, highLightStateSet);
        }
        if (this.currentSelected) {
            mergeDrawableStates(drawableState, selectedStateSet);
        }
        return drawableState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        MRCustomStateRelativelayout.SavedState state = (MRCustomStateRelativelayout.SavedState) parcelable;
        super.onRestoreInstanceState(state.getSuperState());
        this.setHighlight(state.highLight);
        this.setCurrent(state.currentSelected);
        this.requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        MRCustomStateRelativelayout.SavedState state = new MRCustomStateRelativelayout.SavedState(superState);
        state.highLight = this.highLight;
        state.currentSelected = this.currentSelected;
        return state;
    }

    static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator CREATOR = new RelativeStateCreator();
        boolean currentSelected = false;
        boolean highLight = false;

        /**
         * The read order matches writeToParcel: highlight first, then currentSelected.
         */
        SavedState(Parcel parcel, byte unused) {
            super(parcel);
            this.highLight = ((Boolean) parcel.readValue((ClassLoader) null)).booleanValue();
            this.currentSelected = ((Boolean) parcel.readValue((ClassLoader) null)).booleanValue();
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
            parcel.writeValue(this.highLight);
            parcel.writeValue(this.currentSelected);
        }
    }
}
