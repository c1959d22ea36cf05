/*
 * Holds the call settings for the server's tests as a VoipOptionGroup, built either from a
 * name-to-value map or read back from a Parcel through CREATOR.
 */
package com.dalmelin.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

/** The call settings of the server's tests. */
public final class ABTestParcel extends VoipOptionGroup {
    public static final Parcelable.Creator CREATOR = new ABTestParcelCreator();

    ABTestParcel(Map<String, String> values) {
        super(values);
    }

    ABTestParcel(Parcel parcel, ABTestParcelCreator creator) {
        super(parcel);
    }
}
