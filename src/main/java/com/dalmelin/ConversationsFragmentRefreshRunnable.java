/*
 * Runnable that posts a new ConversationsRefreshTask to the handler of the fragment held by the
 * captured GoogleDriveConnection. The refresh therefore runs on that handler's thread, not the
 * caller's.
 */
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
        ConversationsFragment.getHandler(this.holder.fragment).post(new ConversationsRefreshTask(this.holder.fragment));
    }
}
