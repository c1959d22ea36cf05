/*
 * Removes the owner's image view from the Conversation's message list. The references are resolved
 * through the holder when run executes.
 */
package com.dalmelin;

class RemoveViewTask implements Runnable {
    final PostAnimationListener holder;

    RemoveViewTask(PostAnimationListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        Conversation.getMessageList(this.holder.owner.conversation).removeView(this.holder.owner.image);
    }
}
