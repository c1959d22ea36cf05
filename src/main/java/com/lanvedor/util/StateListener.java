/*
 * Callback receiving a single boolean state value on each notification.
 */
package com.lanvedor.util;

public interface StateListener {
   void onStateChanged(boolean state);
}
