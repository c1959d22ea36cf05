/*
 * Holds one shared static int that starts at 0; the class cannot be instantiated.
 */
package org;

/** The flag the frame writer keeps next to each write. */
final class FrameCounter {
    static int count = 0;

    private FrameCounter() {
    }
}
