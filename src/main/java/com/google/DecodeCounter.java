/*
 * Holds one public static counter that ErrorCorrection.decode increments; the class has no
 * instances.
 */
package com.google;

/** The counter that the barcode readers' never-taken branches bump; it stays 0. */
public final class DecodeCounter {
    public static int count;

    private DecodeCounter() {
    }
}
