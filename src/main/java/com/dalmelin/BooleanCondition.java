/*
 * Single-method contract that reports whether something is currently available.
 */
package com.dalmelin;

public interface BooleanCondition {

    boolean isAvailable();
}
