/*
 * Callback that receives a single int value; what it means depends on the implementation.
 */
package com.dalmelin.protocol;

public interface IntHandler {
    public abstract void handle(int i);
}
