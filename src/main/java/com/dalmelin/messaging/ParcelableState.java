/*
 * Holds one int state and parcels it as that single int: writeToParcel writes it, and the
 * two-argument constructor reads it back.
 */
package com.dalmelin.messaging;

import android.os.Parcel;
import android.os.Parcelable;

/** A state code the message service and the app hand each other in a bundle. */
final class ParcelableState implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ParcelableStateCreator();

    final int state;

    ParcelableState(int state) {
        this.state = state;
    }

    /**
     * The second argument is unused; the reads must match the writes in writeToParcel.
     */
    ParcelableState(Parcel parcel, Object creator) {
        this.state = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(state);
    }
}
