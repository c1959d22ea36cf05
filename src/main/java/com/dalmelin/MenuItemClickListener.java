/*
 * Handles the resend popup menu. Item 1 passes only the owner's message to App.handleMessage, item
 * 2 passes each attachment in the list, one at a time, and any other id does nothing. Every path
 * returns true, so the click always counts as handled.
 */
package com.dalmelin;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.dalmelin.protocol.MediaAttachment;

import java.util.ArrayList;
import java.util.Iterator;

class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener
{
    final ResendMenuClickListener menuOwner;
    final ArrayList items;
    
    MenuItemClickListener(ResendMenuClickListener resendMenuClickListener, ArrayList list) {
        super();
        this.menuOwner = resendMenuClickListener;
        this.items = list;
    }

    public boolean onMenuItemClick(final MenuItem menuItem) {
    	boolean debug = DialogToastActivity.debugMode;
        switch (menuItem.getItemId()) {
            case 1:
                App.handleMessage(this.menuOwner.message);
                if (debug)
                	break;
                return true;
            case 2:
                break;
            default:
                return true;
        }
        // The raw list is read as MediaAttachment; an element of any other type throws
        // ClassCastException here.
        Iterator<MediaAttachment> iterator = this.items.iterator();
        while (iterator.hasNext()) {
            App.handleMessage(iterator.next());
            if (debug)
            	break;
        }
        return true;
    }
}
