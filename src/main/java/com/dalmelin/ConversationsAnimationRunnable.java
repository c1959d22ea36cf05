/*
 * Runnable that starts or cancels the animation on the progress icon of the ConversationsFragment
 * reached through a MediaRestoreListener; when starting, it also sets the in-progress drawable.
 */
package com.dalmelin;

import android.annotation.TargetApi;

class ConversationsAnimationRunnable implements Runnable
{
    final MediaRestoreListener owner;
    final boolean animate;

    ConversationsAnimationRunnable(final MediaRestoreListener backupFragmentHolder, final boolean animate) {
        this.owner = backupFragmentHolder;
        this.animate = animate;
    }
    
    @Override
    @TargetApi(8)
    public void run() {
        // Both branches dereference getAnimation() directly, so an animation must already be set
        // on the icon; in normal mode the start branch returns before reaching cancel.
        if (this.animate) {
            ConversationsFragment.getProgressIcon(this.owner.fragment).getAnimation().startNow();
            ConversationsFragment.getProgressIcon(this.owner.fragment).setImageResource(R.drawable.ic_in_progress);
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        ConversationsFragment.getProgressIcon(this.owner.fragment).getAnimation().cancel();
    }
}
