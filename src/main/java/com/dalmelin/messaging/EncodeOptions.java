package com.dalmelin.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

/** The call settings of the encoding. */
public final class EncodeOptions extends VoipOptionGroup {
    public static final Parcelable.Creator CREATOR = new EncodeOptionsCreator();

    EncodeOptions(Map<String, String> values) {
        super(values);
    }

    EncodeOptions(Parcel parcel, EncodeOptionsCreator creator) {
        super(parcel);
    }
}
