/*
 * Parcelable.Creator for ParcelableMessage: fromParcel calls the constructor with the parcel and
 * null, createArray allocates a sized array, and the interface overrides forward to them.
 */
package com.dalmelin.messaging;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableMessageCreator implements Parcelable.Creator {

  public ParcelableMessage fromParcel(Parcel parcel) {
    return new ParcelableMessage(parcel, null);
  }

  public ParcelableMessage[] createArray(int size) {
    return new ParcelableMessage[size];
  }

  @Override
  public Object createFromParcel(Parcel parcel) {
    return fromParcel(parcel);
  }

  @Override
  public Object[] newArray(int size) {
    return createArray(size);
  }

}
