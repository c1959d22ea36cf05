/*
 * Parcelable creator for SavedState: rebuilds an instance from a Parcel through its two-argument
 * constructor with a null second argument, and allocates arrays of the requested length.
 */
package com.dalmelin;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableCreator implements Parcelable.Creator<SavedState> {
    @Override // android.os.Parcelable.Creator
    public SavedState createFromParcel(Parcel parcel) {
        return new SavedState(parcel, null);
    }

    @Override // android.os.Parcelable.Creator
    public SavedState[] newArray(int i) {
        return new SavedState[i];
    }
}
