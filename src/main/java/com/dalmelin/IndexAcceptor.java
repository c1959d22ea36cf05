/*
 * Predicate over an int index that reports whether the index is accepted.
 */
package com.dalmelin;

public interface IndexAcceptor {
    boolean accept(int index);
}
