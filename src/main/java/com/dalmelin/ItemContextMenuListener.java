/*
 * On a tap in the chat-info list, this records the row's contact as selected in ListChatInfo and
 * opens the row's context menu. Rows whose holder has no contact are ignored.
 */
package com.dalmelin;

import android.view.View;
import android.widget.AdapterView;

class ItemContextMenuListener implements AdapterView.OnItemClickListener
{
    final ListChatInfo activity;
    
    ItemContextMenuListener(final ListChatInfo activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(final AdapterView adapterView, final View view, final int n, final long n2) {
        final ContactRecord contact = ((ContactRowHolder3)view.getTag()).message;
        if (contact != null) {
            ListChatInfo.setSelectedContact(this.activity, (Contact) contact);
            view.showContextMenu();
        }
    }
}
