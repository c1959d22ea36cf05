/*
 * Lets Android rebuild KeyParcelable objects from a Parcel through KeyParcelable's Parcel
 * constructor. It also allocates typed KeyParcelable arrays for newArray.
 */
package com.dalmelin.messaging;

import android.os.Parcel;
import android.os.Parcelable;

final class KeyParcelableCreator implements Parcelable.Creator {
    KeyParcelableCreator() {
    }

    public KeyParcelable readKey(Parcel parcel) {
        return new KeyParcelable(parcel);
    }

    public KeyParcelable[] createKeyArray(int i) {
        return new KeyParcelable[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readKey(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createKeyArray(i);
    }
}
