/*
 * Stores each code as an int from 1 to 3, but getCode returns it widened to double.
 */
package com.lanvedor.fieldstats;

/** The kind of encrypted envelope a message came in, as the receive statistics report it. */
public enum CiphertextType {
    MESSAGE(1),
    PREKEY_MESSAGE(2),
    SENDER_KEY_MESSAGE(3);

    private final int code;

    CiphertextType(int code) {
        this.code = code;
    }

    public double getCode() {
        return code;
    }
}
