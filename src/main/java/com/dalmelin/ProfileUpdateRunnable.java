/*
 * Notifies the app's listeners with the key of the DeferredLoad given at construction.
 */
package com.dalmelin;

class ProfileUpdateRunnable
  implements Runnable
{
  ProfileUpdateRunnable(DeferredLoad request)
  {
    target = request;
  }
  
  public void run()
  {
    App.notifyListeners(target.key);
  }
  
  final DeferredLoad target;
}
