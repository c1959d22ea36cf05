/*
 * Sets the status label of the activity reached through the given MapCenterRunnable to the "my
 * location" string when run.
 */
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
    GroupChatRecentLocationsActivity.getStatusView(this.mapCenterRunnable.owner.activity).setText(this.mapCenterRunnable.owner.activity.getString(R.string.my_location));
  }
}
