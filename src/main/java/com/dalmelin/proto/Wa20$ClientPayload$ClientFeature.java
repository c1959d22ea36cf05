/*
 * Maps client-feature wire numbers to enum constants through a linear lookup, but declares no
 * constants at all.
 */
package com.dalmelin.proto;

import com.google.EnumLite;

/**
 * A feature the client announces at login. No feature is announced, so no value is defined; numbers read from the wire are kept as unknown fields.
 */
public enum Wa20$ClientPayload$ClientFeature implements EnumLite {
    ;

    /**
     * Wire number of a constant, returned by getNumber.
     */
    private final int value;

    Wa20$ClientPayload$ClientFeature(int value) {
        this.value = value;
    }

    @Override
    public int getNumber() {
        return value;
    }

    /** The value of the given wire number, or null for a number this enum does not have. */
    public static Wa20$ClientPayload$ClientFeature valueOf(int value) {
        // values() is empty here, so the loop body never runs and every call, for 0 or any other
        // number, returns null.
        for (Wa20$ClientPayload$ClientFeature v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return null;
    }
}
