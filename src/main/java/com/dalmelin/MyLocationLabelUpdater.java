package com.dalmelin;

class MyLocationLabelUpdater
  implements Runnable
{
  final MapCenterRunnable mapCenterRunnable;

  MyLocationLabelUpdater(MapCenterRunnable paramMapCenterRunnable)
  {
    this.mapCenterRunnable = paramMapCenterRunnable;
  }
  
  public void run()
  {
    GroupChatRecentLocationsActivity.getStatusView(this.mapCenterRunnable.outer.activity).setText(this.mapCenterRunnable.outer.activity.getString(R.string.my_location));
  }
}
