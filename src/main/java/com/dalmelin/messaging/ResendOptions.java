/*
 * A VoipOptionGroup made either from a string map or from a Parcel, with ResendOptionsCreator as
 * its CREATOR; storage and parceling are left to the superclass.
 */
package com.dalmelin.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

/** The call settings of the resending of lost packets. */
public final class ResendOptions extends VoipOptionGroup {
    public static final Parcelable.Creator CREATOR = new ResendOptionsCreator();

    ResendOptions(Map<String, String> values) {
        super(values);
    }

    ResendOptions(Parcel parcel, ResendOptionsCreator creator) {
        super(parcel);
    }
}
