/*
 * Removes the header view from the conversations fragment's list view, then clears the fragment's
 * stored header reference.
 */
package com.dalmelin;

import android.view.View;

class HeaderRemovalTask implements Runnable {
    final MediaRestoreListener fragment;

    HeaderRemovalTask(MediaRestoreListener backupFragmentHolder) {
        this.fragment = backupFragmentHolder;
    }

    public void run() {
        ConversationsFragment.getConversationsListView(this.fragment.fragment).removeHeaderView(ConversationsFragment.getHeaderView(this.fragment.fragment));
        // The reference is cleared after removeHeaderView has used it, so the fragment no longer
        // points at a view that is off the list.
        ConversationsFragment.setHeaderView(this.fragment.fragment, (View) null);
    }
}
