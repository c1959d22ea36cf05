/*
 * Callbacks that an implementer receives when the thing it listens to starts and when it stops.
 */
package com.dalmelin;

public interface LifecycleListener2 {
   void onStart();

   void onStop();
}
