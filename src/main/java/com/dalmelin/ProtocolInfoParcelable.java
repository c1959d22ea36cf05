package com.dalmelin;

import android.os.Parcel;
import android.os.Parcelable;

public class ProtocolInfoParcelable implements Parcelable
{
	public static final Parcelable.Creator CREATOR = new ProtocolInfoParcelableCreator();
	
	com.dalmelin.protocol.Token info;
	
	public ProtocolInfoParcelable(Parcel source)
	{
		// written as label, enabled, key: read back in that order into the token's label, enabled and key
		String label = source.readString();
		boolean enabled = source.readByte() == 1;
		String key = source.readString();
		info = new com.dalmelin.protocol.Token(label, enabled, key);
	}

	public ProtocolInfoParcelable(com.dalmelin.protocol.Token info)
	{
		this.info = info;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(info.label);
		dest.writeByte((byte) (info.enabled ? 1 : 0));
		dest.writeString(info.key);
	}

}
