/*
 * Steps the location index of GroupChatRecentLocationsActivity back by one and shows the location
 * that is then selected.
 */
package com.dalmelin;

import android.view.View;

/**
 * listener for recent locations
 *
 */
class RecentLocationsClickListener implements View.OnClickListener {
    final GroupChatRecentLocationsActivity activity;

    RecentLocationsClickListener(GroupChatRecentLocationsActivity gcrl) {
        this.activity = gcrl;
    }

    @Override
    public void onClick(View view)
    {
        GroupChatRecentLocationsActivity.decrementLocationIndex(activity);
        // Only an index below -1 wraps: with 4 locations, -2 becomes 3, while -1 is kept as it is.
        if (GroupChatRecentLocationsActivity.getLocationIndex(activity) < -1) {
            GroupChatRecentLocationsActivity.setLocationIndex(activity, GroupChatRecentLocationsActivity.getLocations(activity).size() - 1);
        }
        GroupChatRecentLocationsActivity.moveToSelectedLocation(activity);
    }
}
