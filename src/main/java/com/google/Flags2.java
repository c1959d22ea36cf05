/*
 * Holds one package-wide static boolean, false until it is set; no instances.
 */
package com.google;

/**
 * The switch the JSON element adapter tests; off.
 */
final class Flags2 {
    static boolean A;

    private Flags2() {
    }
}
