/*
 * Refreshes the adapter of the Broadcasts screen after sends from this user, changes, deletions,
 * deleted chats and clears.
 */
package com.dalmelin;

import com.dalmelin.protocol.MediaAttachment;

import java.util.Collection;
import java.util.Map;

/** Reloads the list of sent broadcasts when messages are sent, change or go away. */
class BroadcastsStateListener extends MessageObserver {
    final Broadcasts broadcasts;

    BroadcastsStateListener(Broadcasts broadcasts) {
        this.broadcasts = broadcasts;
    }

    private void reload() {
        // The adapter is refreshed on the activity's UI thread, not on the thread that reported
        // the event.
        this.broadcasts.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BroadcastsAdapter adapter = Broadcasts.getAdapter(broadcasts);
                // Fetched when the runnable runs; if the screen has no adapter then, nothing is
                // refreshed.
                if (adapter != null) {
                    adapter.refresh();
                }
            }
        });
    }

    @Override
    public void onMessageSent(MediaAttachment message, int status) {
        // Only messages this user sent can add to the sent broadcasts, so incoming sends and a
        // null message are ignored.
        if (message != null && message.holder.fromMe) {
            reload();
        }
    }

    @Override
    public void onMessagesChanged(Collection messages, Map changes) {
        reload();
    }

    @Override
    public void onMessageDeleted(MediaAttachment message) {
        reload();
    }

    @Override
    public void onChatDeleted(String jid) {
        reload();
    }

    @Override
    public void onCleared() {
        reload();
    }
}
