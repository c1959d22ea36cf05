/*
 * Receives a single String value, with no return value and no failure path.
 */
package com.dalmelin.protocol;

public interface ValueCallback {
  void onValue(String value);
}
