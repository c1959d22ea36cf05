/*
 * Holds one public static int, 0 until it is set; no instances can be made.
 */
package com.google;

/** The mode the phone-number tables are built in; read when {@link StringTable} builds its key map. */
public final class FeatureFlags {
    public static int mode;

    private FeatureFlags() {
    }
}
