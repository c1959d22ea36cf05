/*
 * Rebuilds ABTestParcel objects from a Parcel, passing null as the second constructor argument. It
 * also allocates typed ABTestParcel arrays, so Android can unmarshal single parcels and arrays
 * through createFromParcel and newArray.
 */
package com.dalmelin.messaging;

import android.os.Parcel;
import android.os.Parcelable;

final class ABTestParcelCreator implements Parcelable.Creator {
    ABTestParcelCreator() {
    }

    public ABTestParcel readParcel(Parcel parcel) {
        return new ABTestParcel(parcel, null);
    }

    public ABTestParcel[] createParcelArray(int i) {
        return new ABTestParcel[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readParcel(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createParcelArray(i);
    }
}
