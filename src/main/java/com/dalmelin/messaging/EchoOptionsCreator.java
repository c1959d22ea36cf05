/*
 * Parcelable.Creator for EchoOptions; the untyped createFromParcel and newArray pass to typed
 * helpers, and parcel reading happens in the EchoOptions constructor.
 */
package com.dalmelin.messaging;

import android.os.Parcel;
import android.os.Parcelable;

final class EchoOptionsCreator implements Parcelable.Creator {

    public EchoOptions createEchoOptions(Parcel parcel) {
        // The null second argument only picks the package constructor meant for this creator.
        return new EchoOptions(parcel, null);
    }

    public EchoOptions[] newEchoOptionsArray(int size) {
        return new EchoOptions[size];
    }

    public Object createFromParcel(Parcel parcel) {
        return createEchoOptions(parcel);
    }

    public Object[] newArray(int size) {
        return newEchoOptionsArray(size);
    }
}
