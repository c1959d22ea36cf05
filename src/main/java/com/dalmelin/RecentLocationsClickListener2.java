/*
 * Click handler that sets the selected location index to -1. It then asks the my-location overlay
 * to run MapCenterRunnable once it has its first position fix.
 */
package com.dalmelin;

import android.view.View;

class RecentLocationsClickListener2 implements View.OnClickListener
{
    final GroupChatRecentLocationsActivity activity;
    
    RecentLocationsClickListener2(final GroupChatRecentLocationsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        GroupChatRecentLocationsActivity.setLocationIndex(this.activity, -1);
        GroupChatRecentLocationsActivity.getMyLocationOverlay(this.activity).runOnFirstFix(new MapCenterRunnable(this));
    }
}
