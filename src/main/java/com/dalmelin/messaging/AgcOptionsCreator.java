/*
 * Parcelable.Creator for AgcOptions that builds each instance from the parcel, passing null as the
 * constructor's second argument, and whose untyped overrides forward to the typed methods.
 */
package com.dalmelin.messaging;

import android.os.Parcel;
import android.os.Parcelable;

final class AgcOptionsCreator implements Parcelable.Creator {

  public AgcOptions fromParcel(Parcel parcel) {
    return new AgcOptions(parcel, null);
  }

  public AgcOptions[] createArray(int size) {
    return new AgcOptions[size];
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
