/*
 * Subclasses decide per module through accepts; the constructor takes an access tag and does
 * nothing with it.
 */
package com.google;

/** A QR code's data mask: the modules it flips. */
abstract class ParityCheck {
    ParityCheck(ParityCheckAccess access) {
    }

    /** Whether the mask flips the module at column x, row y. */
    abstract boolean accepts(int x, int y);
}
