package com.dalmelin;

class ProfileUpdateRunnable
  implements Runnable
{
  ProfileUpdateRunnable(ProfileUpdateRequest request)
  {
    target = request;
  }
  
  public void run()
  {
    App.notifyListeners(target.key);
  }
  
  final ProfileUpdateRequest target;
}
