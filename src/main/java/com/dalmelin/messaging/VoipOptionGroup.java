package com.dalmelin.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/** One group of the call settings, as it travels between the chat connection and the voice service. */
abstract class VoipOptionGroup implements Parcelable {
    final Map<String, String> values;

    VoipOptionGroup(Map<String, String> values) {
        this.values = new HashMap<String, String>(values);
    }

    VoipOptionGroup(Parcel parcel) {
        this.values = new HashMap<String, String>();
        for (int count = parcel.readInt(); count > 0; count--) {
            values.put(parcel.readString(), parcel.readString());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(values.size());
        for (Map.Entry<String, String> entry : values.entrySet()) {
            parcel.writeString(entry.getKey());
            parcel.writeString(entry.getValue());
        }
    }
}
