/*
 * Numbers message content kinds from 1 to 9, with NONE as 1. MediaType re-exports all of them
 * except PTT under another class name.
 */
package com.lanvedor.fieldstats;

/** The kind of content a message carries, as the statistics report it. */
public enum FieldStatsMessageType {
    NONE(1),
    PHOTO(2),
    AUDIO(3),
    PTT(4),
    VIDEO(5),
    CONTACT(6),
    LOCATION(7),
    DOCUMENT(8),
    URL(9);

    private final int code;

    FieldStatsMessageType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
