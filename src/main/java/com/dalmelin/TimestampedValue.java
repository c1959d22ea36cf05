/*
 * Pairs a string key with a long timestamp. The ChatActionHandler constructor delegates to the
 * private no-argument one.
 */
package com.dalmelin;

class TimestampedValue {
    String key;
    long timestamp;

    private TimestampedValue() {
    }

    TimestampedValue(ChatActionHandler chatActionHandler) {
        this();
    }
}
