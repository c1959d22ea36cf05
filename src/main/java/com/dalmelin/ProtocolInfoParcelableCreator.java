/*
 * Parcelable creator for ProtocolInfoParcelable: the framework's untyped createFromParcel and
 * newArray delegate to typed helpers. Those helpers build an item from the parcel or an empty
 * array of the requested size.
 */
package com.dalmelin;

import android.os.Parcel;
import android.os.Parcelable;

final class ProtocolInfoParcelableCreator
  implements Parcelable.Creator
{
  public ProtocolInfoParcelable createItem(Parcel paramParcel)
  {
    return new ProtocolInfoParcelable(paramParcel);
  }
  
  public ProtocolInfoParcelable[] createItemArray(int paramInt)
  {
    return new ProtocolInfoParcelable[paramInt];
  }
  
  @Override
  public Object createFromParcel(Parcel paramParcel)
  {
    return createItem(paramParcel);
  }
  
  @Override
  public Object[] newArray(int paramInt)
  {
    return createItemArray(paramInt);
  }
}
