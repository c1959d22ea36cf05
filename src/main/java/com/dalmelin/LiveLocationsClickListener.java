/*
 * Click handler that clears the selected item and the selection controller of a
 * GroupChatLiveLocationsActivity and unselects the first child of each avatar view. It then asks
 * the location overlay to run a LiveLocationCenterRunnable on its first fix.
 */
package com.dalmelin;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

class LiveLocationsClickListener
implements View.OnClickListener {
    final GroupChatLiveLocationsActivity activity;

    LiveLocationsClickListener(GroupChatLiveLocationsActivity groupChatLiveLocationsActivity) {
        this.activity = groupChatLiveLocationsActivity;
    }

    @Override
    public void onClick(View view) {
        boolean bl2 = DialogToastActivity.debugMode;
        GroupChatLiveLocationsActivity.setSelectedItem(this.activity, null);
        GroupChatLiveLocationsActivity.getSelectionController(this.activity).clearSelection();
        // Each avatar is cast to ViewGroup and must have a child at index 0. When debugMode is
        // set, the loop stops after the first avatar.
        for (View view1 : (ArrayList<View>) GroupChatLiveLocationsActivity.getAvatarViews(this.activity)) {
            ((ViewGroup) view1).getChildAt(0).setSelected(false);
            if (!bl2) continue;
            break;
        }
        GroupChatLiveLocationsActivity.getMyLocationOverlay(this.activity).runOnFirstFix((Runnable)new LiveLocationCenterRunnable(this));
    }
}
