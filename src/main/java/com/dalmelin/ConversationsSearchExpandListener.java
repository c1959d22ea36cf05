/*
 * Listens to the search menu item: collapsing it passes an empty string to the conversations
 * fragment's accept, while expanding does nothing extra.
 */
package com.dalmelin;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

class ConversationsSearchExpandListener implements MenuItemCompat.OnActionExpandListener
{
    final Conversations conversations;
    
    ConversationsSearchExpandListener(final Conversations conversations) {
        this.conversations = conversations;
    }
    
    /**
     * Returning true from either callback lets the action view actually collapse or expand.
     */
    @Override
    public boolean onMenuItemActionCollapse(final MenuItem menuItem) {
        Conversations.callGetConversationsFragment(this.conversations).accept("");
        return true;
    }
    
    @Override
    public boolean onMenuItemActionExpand(final MenuItem menuItem) {
        return true;
    }
}
