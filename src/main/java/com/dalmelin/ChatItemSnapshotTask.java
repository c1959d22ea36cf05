/*
 * Builds a list of summary ChatMessages from stored timestamps and sends it. For each message in
 * the chat item, it looks up a map of Token to CallTimestamps in App.messageStore. For every
 * entry, it picks the first state whose time is newer than the message's expiration and wraps it
 * in a TaskRequest. Messages that produce at least one request become a snapshot. When done, it
 * sends the whole list to accountId with the given mode, then sends a text to target.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.ChatMessage;
import com.dalmelin.protocol.TaskRequest;
import com.dalmelin.protocol.Token;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

class ChatItemSnapshotTask implements Runnable {
    final ServerMessageHandler owner;
    final String accountId;
    final int mode;
    final ChatMessage chatItem;
    final String target;

    ChatItemSnapshotTask(ServerMessageHandler serverMessageHandler, ChatMessage chatMessage, String accountId_, int mode_, String target_) {
        owner = serverMessageHandler;
        chatItem = chatMessage;
        accountId = accountId_;
        mode = mode_;
        target = target_;
    }

    @Override
    public void run() {
        boolean bool =
                (DialogToastActivity.debugMode);
        List messages = new ArrayList<>();
        // chatItem.items must hold ChatMessage instances, or the cast fails during iteration.
        for (ChatMessage message : (Vector<ChatMessage>) chatItem.items) {
            ServerMessageHandler.getApp(owner);
            // The lookup key is a Token built from the message's caption, starred flag and url.
            Map receipts = App.messageStore.getTimestamps(new Token(message.caption, message.starred, message.url));

            Vector vector = new Vector(receipts.size());
            long time = 0L;
            for (Map.Entry entry : (Set<Map.Entry>) receipts.entrySet()) {
                Token token = ((Token) entry.getKey());
                String key = token.key;
                boolean enabled = token.enabled;
                CallTimestamps timestamps = ((CallTimestamps) entry.getValue());
                // If no timestamp is strictly newer than the expiration, stamp stays 0 and request
                // stays null. A timestamp equal to the expiration does not count.
                long stamp = 0L;
                TaskRequest request = null;
                // The highest state whose timestamp is newer than the message wins
                if (timestamps.mediaConnectedAt > message.expiration) {
                    request = new TaskRequest(key, enabled, 4);

                    stamp = timestamps.mediaConnectedAt;
                } else {
                    // The order of checks decides the state, not the size of the time. Example:
                    // with expiration 100, mediaConnectedAt 50, endedAt 120 and connectedAt 150,
                    // endedAt is checked first and wins. That gives state 3 and stamp 120, even
                    // though connectedAt is larger.
                    if (timestamps.endedAt > message.expiration) {
                        request = new TaskRequest(key, enabled, 3);

                        stamp = timestamps.endedAt;
                    } else {
                        if (timestamps.connectedAt > message.expiration) {
                            request = new TaskRequest(key, enabled, 2);
                            stamp = timestamps.connectedAt;
                        } else {
                            if (timestamps.unusedAt > message.expiration) {
                                request = new TaskRequest(key, enabled, 1);
                                stamp = timestamps.unusedAt;
                            }
                        }
                    }
                }
                if (request != null) {
                    vector.add(request);
                    // time ends as the largest stamp chosen across all entries of this message.
                    if (stamp > time) {
                        time = stamp;
                    }
                }
                if (bool) {
                    break;
                }
            }
            ChatMessage snapshot = null;
            if (vector.size() > 0) {
                // The snapshot copies only the caption. Its expiration is the largest chosen stamp
                // rather than the message's own expiration, and its items are the collected
                // requests.
                snapshot = new ChatMessage();
                snapshot.caption = message.caption;
                snapshot.expiration = time;
                snapshot.items = vector;
            }
            if (snapshot != null) {
                messages.add(snapshot);
            }
            if (bool) {
                break;
            }
        }
        // The list is sent even when it is empty, and the text to target always follows.
        App.sendListMessage(accountId, messages, mode);

        App.sendTextTo(accountId, target, label);
    }

    private static final String label =
            GB.StartApp(("").intern());
}
