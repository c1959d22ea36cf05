package com.dalmelin.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

/** The call settings of the echo cancelling. */
public final class EchoOptions extends VoipOptionGroup {
    public static final Parcelable.Creator CREATOR = new EchoOptionsCreator();

    EchoOptions(Map<String, String> values) {
        super(values);
    }

    EchoOptions(Parcel parcel, EchoOptionsCreator creator) {
        super(parcel);
    }
}
