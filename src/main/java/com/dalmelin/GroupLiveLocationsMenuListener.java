/*
 * Routes toolbar menu clicks to GroupChatLiveLocationsActivity.onOptionsItemSelected, so toolbar
 * items are handled like options-menu items, and returns whether that call consumed the click.
 */
package com.dalmelin;

import android.view.MenuItem;

class GroupLiveLocationsMenuListener
    implements android.support.v7.widget.Toolbar.OnMenuItemClickListener
{

    GroupLiveLocationsMenuListener(GroupChatLiveLocationsActivity groupchatlivelocationsactivity)
    {
        activity = groupchatlivelocationsactivity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuitem)
    {
        return activity.onOptionsItemSelected(menuitem);
    }

    final GroupChatLiveLocationsActivity activity;
}
