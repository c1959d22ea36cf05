package com.dalmelin;

import android.view.View;

class HeaderRemovalTask implements Runnable {
    final BackupFragmentHolder fragment;

    HeaderRemovalTask(BackupFragmentHolder backupFragmentHolder) {
        this.fragment = backupFragmentHolder;
    }

    public void run() {
        ConversationsFragment.getConversationsListView(this.fragment.fragment).removeHeaderView(ConversationsFragment.getHeaderView(this.fragment.fragment));
        ConversationsFragment.setHeaderView(this.fragment.fragment, (View) null);
    }
}
