/*
 * Detaches the conversations fragment's header view from its list and then clears the stored
 * reference, so later code sees no header.
 */
package com.dalmelin;

import android.view.View;

class HeaderRemoveRunnable implements Runnable {
    final MediaRestoreListener owner;

    HeaderRemoveRunnable(MediaRestoreListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        ConversationsFragment.getConversationList(this.owner.fragment).removeHeaderView(ConversationsFragment.getHeaderView(this.owner.fragment));
        ConversationsFragment.setHeaderView(this.owner.fragment, (View) null);
    }
}
