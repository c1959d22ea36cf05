/*
 * Click listener that steps to the next recent location, wrapping past the end to -1, then moves
 * the activity to the selected location.
 */
package com.dalmelin;

import android.view.View;

class RecentLocationsClickListener3 implements View.OnClickListener {
	final GroupChatRecentLocationsActivity activity;

    RecentLocationsClickListener3(GroupChatRecentLocationsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        GroupChatRecentLocationsActivity.incrementLocationIndex(this.activity);
        // With 3 locations, index 2 advances to 3 and is reset to -1.
        if (GroupChatRecentLocationsActivity.getLocationIndex(this.activity) >= GroupChatRecentLocationsActivity.getLocations(this.activity).size()) {
            GroupChatRecentLocationsActivity.setLocationIndex(this.activity, -1);
        }
        GroupChatRecentLocationsActivity.moveToSelectedLocation(this.activity);
    }
}
