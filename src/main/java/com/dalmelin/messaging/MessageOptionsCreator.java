/*
 * Lets Android rebuild VoipOptionsParcelable objects from a Parcel, passing null as the second
 * constructor argument. It also allocates typed VoipOptionsParcelable arrays for newArray.
 */
package com.dalmelin.messaging;

import android.os.Parcel;
import android.os.Parcelable;

final class MessageOptionsCreator implements Parcelable.Creator {
    MessageOptionsCreator() {
    }

    public VoipOptionsParcelable readOptions(Parcel parcel) {
        return new VoipOptionsParcelable(parcel, null);
    }

    public VoipOptionsParcelable[] createOptionsArray(int i) {
        return new VoipOptionsParcelable[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readOptions(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createOptionsArray(i);
    }
}
