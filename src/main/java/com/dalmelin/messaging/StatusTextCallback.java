/*
 * Callback that receives one status text string.
 */
package com.dalmelin.messaging;

public interface StatusTextCallback {
   void onStatusText(String text);
}
