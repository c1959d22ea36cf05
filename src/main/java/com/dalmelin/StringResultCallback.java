/*
 * Single-method callback that receives one String result through deliver().
 */
package com.dalmelin;

public interface StringResultCallback {
    void deliver(String str);
}
