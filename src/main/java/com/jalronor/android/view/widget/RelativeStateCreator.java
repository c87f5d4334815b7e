/*
 * Parcelable creator that rebuilds MRCustomStateRelativelayout.SavedState from a parcel and
 * allocates typed arrays of it for view state restoration.
 */
package com.jalronor.android.view.widget;

import android.os.Parcel;
import android.os.Parcelable;

 final class RelativeStateCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return new MRCustomStateRelativelayout.SavedState(in, (byte) 0);
    }
    @Override
    public Object[] newArray(int size) {
        return new MRCustomStateRelativelayout.SavedState[size];
    }
}
