/*
 * TextView with two extra drawable states, highlight and current-selected, that state-list
 * drawables or colours can match. Each flag can be set from XML attributes and is changed through
 * a setter that refreshes the drawable state only on a real change. Both flags survive
 * instance-state save and restore through the parcelable SavedState.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.belnovio.android.tv.R;

public class MRCustomStateTextView extends TextView {
    private static final int[] highLightStateSet = new int[]{R.attr.state_highlight};
    private static final int[] selectedStateSet = new int[]{R.attr.state_currentselected};
    private boolean currentSelected;
    private boolean highLight;

    public MRCustomStateTextView(Context context) {
        this(context, (AttributeSet) null, 0);
    }

    public MRCustomStateTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MRCustomStateTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.highLight = false;
        this.currentSelected = false;
        if (attrs != null) {
            // Index 0 of the styleable is read as highlight and index 1 as current-selected, so
            // the attribute order in that styleable must stay the same.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.customViewStateAttrs);
            if (array != null) {
                if (array.hasValue(0)) {
                    this.setHighLight(array.getBoolean(0, false));
                }

                if (array.hasValue(1)) {
                    this.setCurrentSelected(array.getBoolean(1, false));
                }

                array.recycle();
            }
        }

    }

    public final void setCurrentSelected(boolean currentSelected) {
        if (this.currentSelected != currentSelected) {
            this.currentSelected = currentSelected;
            // invalidate redraws the view, and refreshDrawableState makes onCreateDrawableState
            // run again so drawables pick up the new flag.
            this.invalidate();
            this.refreshDrawableState();
        }

    }

    public final void setHighLight(boolean highLight) {
        if (this.highLight != highLight) {
            this.highLight = highLight;
            // Same refresh as for current-selected: a redraw, then a rebuilt drawable state.
            this.invalidate();
            this.refreshDrawableState();
        }

    }

    protected int[] onCreateDrawableState(int extraSpace) {
        // Two spare slots are requested, one for each custom state that may be merged below.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
        // Highlight takes effect only while the view is also selected, so a highlighted but
        // unselected view draws like an ordinary one.
        if (this.highLight && this.isSelected()) {
            mergeDrawableStates(drawableState, highLightStateSet);
        }

        if (this.currentSelected) {
            mergeDrawableStates(drawableState, selectedStateSet);
        }

        return drawableState;
    }

    public void onRestoreInstanceState(Parcelable parcelable) {
        // The parcelable must come from this class's onSaveInstanceState; any other type fails the
        // cast.
        MRCustomStateTextView.SavedState state = (MRCustomStateTextView.SavedState) parcelable;
        super.onRestoreInstanceState(state.getSuperState());
        // Restoring through the setters triggers a redraw and a drawable refresh only for flags
        // that differ from the current ones.
        this.setHighLight(state.highLight);
        this.setCurrentSelected(state.currentSelected);
        this.requestLayout();
    }

    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        MRCustomStateTextView.SavedState state = new MRCustomStateTextView.SavedState(superState);
        state.highLight = this.highLight;
        state.currentSelected = this.currentSelected;
        return state;
    }

    static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator CREATOR = new TextStateCreator();
        boolean currentSelected;
        boolean highLight;

        private SavedState(Parcel parcel) {
            super(parcel);
            this.highLight = false;
            this.currentSelected = false;
            // Values are read in the order writeToParcel writes them, highlight first and then
            // current-selected; changing one order without the other swaps the two flags.
            this.highLight = ((Boolean) parcel.readValue((ClassLoader) null)).booleanValue();
            this.currentSelected = ((Boolean) parcel.readValue((ClassLoader) null)).booleanValue();
        }

        /**
         * The byte argument is ignored; this constructor only gives code in the package a way to
         * reach the private parcel constructor.
         */
        SavedState(Parcel parcel, byte unused) {
            this(parcel);
        }

        SavedState(Parcelable superState) {
            super(superState);
            this.highLight = false;
            this.currentSelected = false;
        }

        public String toString() {
            return "MRCustomStateTextView.SavedState{" + Integer.toHexString(System.identityHashCode(this)) +
                    " highLight=" + this.highLight + " currentSelected=" + this.currentSelected;
        }

        public void writeToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
            // The booleans are boxed and written with writeValue, which pairs with the readValue
            // calls in the parcel constructor.
            parcel.writeValue(this.highLight);
            parcel.writeValue(this.currentSelected);
        }
    }
}
