/*
 * Holds two package-wide static booleans; the private constructor blocks instances.
 */
package com.google;

/** The switches the text and extension writers test on their branches; off. */
final class Config {
    static boolean enabled = false;
    static boolean flag = false;

    private Config() {
    }
}
