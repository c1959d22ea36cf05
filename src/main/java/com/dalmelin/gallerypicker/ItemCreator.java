/*
 * Parcelable.Creator that rebuilds QuerySpec objects from a parcel through QuerySpec's
 * two-argument constructor, passing null as the second argument. It also allocates typed arrays,
 * and the untyped overrides forward to the typed helpers.
 */
package com.dalmelin.gallerypicker;

import android.os.Parcel;
import android.os.Parcelable;

final class ItemCreator implements Parcelable.Creator {
    ItemCreator() {
    }

    public QuerySpec createItem(Parcel parcel) {
        return new QuerySpec(parcel, null);
    }

    public QuerySpec[] newItemArray(int size) {
        return new QuerySpec[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.createItem(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newItemArray(size);
    }
}
