/*
 * Holds one mutable static int and cannot be instantiated.
 */
package com.dalmelin;

/** The transfer progress's pass counter (0 in a normal run). */
final class StateCounter {
    static int count;

    private StateCounter() {
    }
}
