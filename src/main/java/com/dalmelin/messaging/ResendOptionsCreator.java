/*
 * Parcelable creator that rebuilds ResendOptions from a Parcel, passing null as the constructor's
 * second argument, and makes arrays of the requested size.
 */
package com.dalmelin.messaging;

import android.os.Parcel;
import android.os.Parcelable;

final class ResendOptionsCreator implements Parcelable.Creator {
   @Override
   public ResendOptions createFromParcel(Parcel parcel) {
      return new ResendOptions(parcel, null);
   }

   @Override
   public ResendOptions[] newArray(int size) {
      return new ResendOptions[size];
   }
}
