/*
 * Parcelable creator for MRCustomStateTextView.SavedState. It builds one from a parcel or
 * allocates a typed array of the given size.
 */
package com.jalronor.android.view.widget;

import android.os.Parcel;
import android.os.Parcelable;

 final class TextStateCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return new MRCustomStateTextView.SavedState(in, (byte) 0);
    }
    @Override
    public Object[] newArray(int size) {
        return new MRCustomStateTextView.SavedState[size];
    }
}
