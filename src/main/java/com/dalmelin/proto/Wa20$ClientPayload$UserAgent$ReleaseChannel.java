/*
 * Maps a build's release channel to and from its wire number, 0 to 3 in declaration order. valueOf
 * walks values() and compares each stored number, so valueOf(2) returns ALPHA, while a number
 * outside 0 to 3, such as -1 or 4, returns null, which callers must check before they use the
 * result.
 */
package com.dalmelin.proto;

import com.google.EnumLite;

/**
 * The release channel of the client build, from the log level of the build: 1 beta, 2 alpha, 3 debug, any other a release.
 */
public enum Wa20$ClientPayload$UserAgent$ReleaseChannel implements EnumLite {
    RELEASE(0),
    BETA(1),
    ALPHA(2),
    DEBUG(3);

    private final int value;

    Wa20$ClientPayload$UserAgent$ReleaseChannel(int value) {
        this.value = value;
    }

    @Override
    public int getNumber() {
        return value;
    }

    /** The value of the given wire number, or null for a number this enum does not have. */
    public static Wa20$ClientPayload$UserAgent$ReleaseChannel valueOf(int value) {
        for (Wa20$ClientPayload$UserAgent$ReleaseChannel v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return null;
    }
}
