package com.dalmelin;

public interface LifecycleListener {
   void onStart();

   void onStop();
}
