/*
 * Holds two package-wide static ints, both 0 until they are set.
 */
package com.google;

/** The switches the pattern matching code tests on its branches; off. */
final class Flags {
    static int value = 0;
    static int flag = 0;

    private Flags() {
    }
}
