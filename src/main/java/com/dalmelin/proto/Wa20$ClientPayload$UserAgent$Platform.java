/*
 * Maps the client operating system to and from its wire number: getNumber returns the number given
 * in the constant's declaration, and valueOf scans every constant for a match, so valueOf(0) gives
 * ANDROID and valueOf(5) gives null.
 */
package com.dalmelin.proto;

import com.google.EnumLite;

/**
 * The operating system of the client.
 */
public enum Wa20$ClientPayload$UserAgent$Platform implements EnumLite {
    ANDROID(0);

    private final int value;

    Wa20$ClientPayload$UserAgent$Platform(int value) {
        this.value = value;
    }

    @Override
    public int getNumber() {
        return value;
    }

    /** The value of the given wire number, or null for a number this enum does not have. */
    public static Wa20$ClientPayload$UserAgent$Platform valueOf(int value) {
        for (Wa20$ClientPayload$UserAgent$Platform v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return null;
    }
}
