/*
 * Shows the owner fragment's progress bar in indeterminate mode, as a Runnable that can be posted
 * to the UI thread.
 */
package com.dalmelin;

import android.view.View;

class ConversationsProgressRunnable implements Runnable {
    final MediaRestoreListener owner;

    ConversationsProgressRunnable(MediaRestoreListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ConversationsFragment.getProgressBar(this.owner.fragment).setVisibility(View.VISIBLE);
        ConversationsFragment.getProgressBar(this.owner.fragment).setIndeterminate(true);
    }
}
