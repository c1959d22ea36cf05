package com.dalmelin;

class ConversationsFragmentRefreshRunnable
        implements Runnable
{
    final GoogleDriveConnection holder;

      ConversationsFragmentRefreshRunnable(GoogleDriveConnection holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        ConversationsFragment.getConversationsAdapter(this.holder.fragment).setConversations(ConversationsFragment.getConversationList(this.holder.fragment));
    }
}
