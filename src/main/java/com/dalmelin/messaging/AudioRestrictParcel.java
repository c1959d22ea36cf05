/*
 * Holds the audio restriction call settings as a VoipOptionGroup, created either from a
 * name-to-value map or read back from a Parcel through CREATOR.
 */
package com.dalmelin.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

/** The call settings of the audio restrictions. */
public final class AudioRestrictParcel extends VoipOptionGroup {
    public static final Parcelable.Creator CREATOR = new AudioRestrictParcelCreator();

    AudioRestrictParcel(Map<String, String> values) {
        super(values);
    }

    AudioRestrictParcel(Parcel parcel, AudioRestrictParcelCreator creator) {
        super(parcel);
    }
}
