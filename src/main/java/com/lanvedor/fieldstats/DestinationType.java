/*
 * Codes 1 to 3 are stored as int and returned by getCode widened to double.
 */
package com.lanvedor.fieldstats;

/** Where a received message was sent to, as the receive statistics report it. */
public enum DestinationType {
    INDIVIDUAL(1),
    GROUP(2),
    LIST(3);

    private final int code;

    DestinationType(int code) {
        this.code = code;
    }

    public double getCode() {
        return code;
    }
}
