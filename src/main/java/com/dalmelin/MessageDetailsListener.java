/*
 * Keeps a MessageDetailsActivity in step with message events: sent and ready callbacks post a
 * MessageDetailsRefresher to the UI thread, and deleting the shown message's chat closes the
 * screen.
 */
package com.dalmelin;

import com.dalmelin.protocol.MediaAttachment;

class MessageDetailsListener extends MessageObserver {
    final MessageDetailsActivity activity;

    MessageDetailsListener(MessageDetailsActivity messageDetailsActivity) {
        this.activity = messageDetailsActivity;
    }

    @Override
    public void onMessageSent(MediaAttachment m, int status) {
        runReload(m);
    }

    private void runReload(MediaAttachment m) {
        // The refresh is posted with runOnUiThread, so the UI work runs on the main thread
        // whatever thread delivered the event.
        this.activity.runOnUiThread(new MessageDetailsRefresher(this, m));
    }

    @Override
    public void onMessageReady(MediaAttachment m) {
        runReload(m);
    }

    @Override
    public void onChatDeleted(String id) {
        // The activity finishes only if the deleted chat equals the message's jid and the store
        // can no longer find that message.
        if (id != null && id.equals(MessageDetailsActivity.getMessage(this.activity).holder.jid) && App.messageStore.findMessage(MessageDetailsActivity.getMessage(this.activity).holder) == null) {
            this.activity.finish();
        }
    }
}
