/*
 * Parcelable.Creator for AudioRestrictParcel: fromParcel calls the two-argument constructor with
 * the parcel and null, createArray sizes a typed array, and createFromParcel and newArray delegate
 * to them.
 */
package com.dalmelin.messaging;

import android.os.Parcel;
import android.os.Parcelable;

final class AudioRestrictParcelCreator implements Parcelable.Creator {

  public AudioRestrictParcel fromParcel(Parcel parcel) {
    return new AudioRestrictParcel(parcel, null);
  }

  public AudioRestrictParcel[] createArray(int size) {
    return new AudioRestrictParcel[size];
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
