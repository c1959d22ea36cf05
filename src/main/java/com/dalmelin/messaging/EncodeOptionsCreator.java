/*
 * Parcelable.Creator for EncodeOptions; the untyped createFromParcel and newArray pass to typed
 * helpers, and parcel reading happens in the EncodeOptions constructor.
 */
package com.dalmelin.messaging;

import android.os.Parcel;
import android.os.Parcelable;

final class EncodeOptionsCreator implements Parcelable.Creator {

    public EncodeOptions createEncodeOptions(Parcel parcel) {
        return new EncodeOptions(parcel, null);
    }

    public EncodeOptions[] newEncodeOptionsArray(int size) {
        return new EncodeOptions[size];
    }

    public Object createFromParcel(Parcel parcel) {
        return createEncodeOptions(parcel);
    }

    public Object[] newArray(int size) {
        return newEncodeOptionsArray(size);
    }
}
