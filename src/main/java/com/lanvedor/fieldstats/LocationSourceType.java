/*
 * Numbers the four ways out of the location picker from 1 to 4, with CANCEL for leaving without
 * sending. GroupMessageEvent.locationSource holds the code.
 */
package com.lanvedor.fieldstats;

/** How the user left the location picker: which kind of location was sent, or none. */
public enum LocationSourceType {
    CURRENT_LOCATION(1),
    PLACE(2),
    CUSTOM_LOCATION(3),
    CANCEL(4);

    private final int code;

    LocationSourceType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
