/*
 * Lets Android rebuild ParcelableState objects from a Parcel, passing null as the second
 * constructor argument. It also allocates typed ParcelableState arrays for newArray.
 */
package com.dalmelin.messaging;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableStateCreator implements Parcelable.Creator {
    ParcelableStateCreator() {
    }

    public ParcelableState readState(Parcel parcel) {
        return new ParcelableState(parcel, null);
    }

    public ParcelableState[] createStateArray(int i) {
        return new ParcelableState[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readState(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createStateArray(i);
    }
}
