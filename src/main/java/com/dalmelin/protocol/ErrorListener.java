package com.dalmelin.protocol;

/**
 * Handler for error signalling
 */
public interface ErrorListener {
    public void onError(Exception e);
}
