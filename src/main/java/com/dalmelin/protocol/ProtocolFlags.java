/*
 * Holds a single package-wide static int that starts at zero; the private constructor keeps the
 * class from being instantiated.
 */
package com.dalmelin.protocol;

/** The switch the response handlers test on their branches; off. */
final class ProtocolFlags {
    static int state = 0;

    private ProtocolFlags() {
    }
}
