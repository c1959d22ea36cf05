/*
 * Sends toolbar menu clicks to the activity's onOptionsItemSelected, so toolbar items share the
 * options-menu handling and its consumed flag.
 */
package com.dalmelin;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

class GroupChatRecentLocationsMenuListener implements Toolbar.OnMenuItemClickListener {
    final GroupChatRecentLocationsActivity activity;

    GroupChatRecentLocationsMenuListener(GroupChatRecentLocationsActivity groupChatRecentLocationsActivity) {
        this.activity = groupChatRecentLocationsActivity;
    }

    public boolean onMenuItemClick(MenuItem menuItem) {
        return this.activity.onOptionsItemSelected(menuItem);
    }
}
