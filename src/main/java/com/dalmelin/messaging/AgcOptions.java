/*
 * Holds the automatic gain control call settings as a VoipOptionGroup, built from a name-to-value
 * map or restored from a Parcel through CREATOR.
 */
package com.dalmelin.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

/** The call settings of the automatic gain control. */
public final class AgcOptions extends VoipOptionGroup {
    public static final Parcelable.Creator CREATOR = new AgcOptionsCreator();

    AgcOptions(Map<String, String> values) {
        super(values);
    }

    AgcOptions(Parcel parcel, AgcOptionsCreator creator) {
        super(parcel);
    }
}
