/*
 * Keeps an open conversation screen in step with the message store by reacting to added, updated
 * and sent messages, to received batches and to chat deletion. Most callbacks first keep only
 * messages whose holder jid matches the conversation and whose type code is not 8. They then work
 * on the conversation's adapter, cursor and helper state through static accessors on Conversation.
 * Added own messages are collected and the list scrolls down, updates are parked while a defer
 * depth is nonzero, and received batches record changed keys before a requery. Log text comes from
 * a three-entry string table filled once at class load.
 */
package com.dalmelin;

import android.view.View;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.util.Log;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

class ConversationMessageObserver extends MessageObserver {
    /**
     * Three log strings filled by the static block: entry 0 is logged when the awaiting-send state
     * ends, and entries 2 and 1 around header removal.
     */
    private static final String[] messages;
    final Conversation conversation;

    static {
        // Decodes the string table when the class is loaded
        String[] decodedMessages = new String[3];
        // Three passes driven by decodeCount fill the table in order. Pass -1 writes slot 0, pass
        // 0 writes slot 1, and pass 1 writes slot 2 and then publishes the array to messages.
        int decodeCount = -1;
        String encoded = "";
        String[] currentMessages = decodedMessages;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int i = 0; length > i; i++) {
                char currentChar = chars[i];
                int xor;
                // The XOR key cycles through five values by character position, so index 5 uses
                // the same key as index 0.
                switch (i % 5) {
                    case 0:
                        xor = 98;
                        break;
                    case 1:
                        xor = 33;
                        break;
                    case 2:
                        xor = 125;
                        break;
                    case 3:
                        xor = 6;
                        break;
                    default:
                        xor = 67;
                        break;
                }
                chars[i] = (char) (xor ^ currentChar);
            }
            String decoded = GB.StartApp(new String(chars).intern());
            switch (decodeCount) {
                case 0:
                    decodedMessages[index] = decoded;
                    index = 2;
                    decodedMessages = currentMessages;
                    decodeCount = 1;
                    encoded = "";
                    continue;
                case 1:
                    decodedMessages[index] = decoded;
                    messages = currentMessages;
                    break;
                default:
                    decodedMessages[index] = decoded;
                    index = 1;
                    decodedMessages = currentMessages;
                    decodeCount = 0;
                    encoded = "";
                    continue;
            }
            break;
        }
    }

    ConversationMessageObserver(Conversation conversation) {
        super();
        this.conversation = conversation;
    }

    @Override
    public void onMessageAdded(MediaAttachment message) {
        // Only own outgoing messages in this chat are handled, and type code 8 is skipped. A null
        // message is ignored.
        if (message != null && message.holder.jid.equals(this.conversation.jid) && message.holder.fromMe && message.typeCode != 8) {
            // The message is queued only when the adapter already has a cursor, so a screen that
            // has not loaded its data yet collects nothing.
            if (this.conversation.adapter.getCursor() != null) {
                Conversation.getAddedMessages(this.conversation).add(message);
            }
            // A length-6 message with one of the eight listed lastModified codes triggers
            // system-message handling, but only while the action is available.
            if (Conversation.isActionAvailable(this.conversation) && message.length == 6 && (message.lastModified == 1 || message.lastModified == 4 || message.lastModified == 5 || message.lastModified == 7 || message.lastModified == 12 || message.lastModified == 13 || message.lastModified == 14 || message.lastModified == 17)) {
                Conversation.handleSystemMessage(this.conversation);
            }
            // A pending scroll value is used once: the adapter index is applied again, and the
            // value is reset to 0 so later additions do not repeat it.
            if (Conversation.isActionAvailable(this.conversation) && Conversation.getPendingScroll(this.conversation) != 0) {
                MessageIndexHelper.setIndex(this.conversation.adapter, MessageIndexHelper.getIndex(this.conversation.adapter));
                Conversation.setPendingScroll(this.conversation, 0);
            }
            // Runs for every accepted own message, whichever branches above were taken.
            this.conversation.adapter.notifyDataSetChanged();
            Conversation.scrollToBottom(this.conversation);
        }
    }

    @Override
    public void onMessageUpdated(MediaAttachment message, int change) {
        boolean debugMode = DialogToastActivity.debugMode;
        // Unlike additions, updates are handled for both incoming and own messages in this chat.
        if (message != null && message.holder.jid.equals(this.conversation.jid) && message.typeCode != 8) {
            update:
            {
                // While the defer depth is nonzero, the message is parked in the deferred list and
                // the refresh below is skipped, unless debugMode is set.
                if (Conversation.getDeferDepth(this.conversation) != 0) {
                    Conversation.getDeferredMessages(this.conversation).add(message);
                    if (!debugMode) {
                        break update;
                    }
                }
                incoming:
                {
                    // A pending requery takes the place of per-message incoming handling. The flag
                    // is cleared so a run of updates causes only one requery.
                    if (Conversation.isRequeryPending(this.conversation)) {
                        this.conversation.adapter.getCursor().requery();
                        Conversation.setRequeryPending(this.conversation, false);
                        if (!debugMode) {
                            break incoming;
                        }
                    }
                    if (!message.holder.fromMe) {
                        Conversation.handleIncomingUpdate(this.conversation, message);
                    }
                }
                // Reached whether or not a requery ran, but skipped when the update was deferred.
                this.conversation.adapter.notifyDataSetChanged();
                Conversation.refreshMessages(this.conversation);
            }
            // Runs even for deferred updates: an own message whose length is not 6 ends the
            // awaiting-send state, logs entry 0 and refreshes the chat state.
            if (Conversation.isAwaitingSend(this.conversation) && message.holder.fromMe && message.length != 6) {
                Log.i(messages[0]);
                Conversation.refreshChatState(this.conversation);
                Conversation.setAwaitingSend(this.conversation, false);
            }
        }
    }

    @Override
    public void onChatDeleted(String jid) {
        // A null jid is ignored. Only deleting this conversation's chat clears the cache and
        // requeries the cursor.
        if (jid != null && jid.equals(this.conversation.jid)) {
            Conversation.clearMessageCache(this.conversation);
            this.conversation.adapter.getCursor().requery();
            // The header is removed only when the store has no messages left for this jid and a
            // header exists. Its reference is set to null afterwards so the next deletion does not
            // remove it again.
            if (!App.messageStore.hasMessages(this.conversation.jid) && Conversation.getHeaderView(this.conversation) != null) {
                Conversation.getHeaderView(this.conversation).setVisibility(View.GONE);
                this.conversation.listView.removeHeaderView(Conversation.getHeaderView(this.conversation));
                Log.i(messages[2] + this.conversation.listView.getHeaderViewsCount());
                Conversation.setHeaderView(this.conversation, null);
                Log.i(messages[1]);
                this.conversation.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onMessagesReceived(Collection collection, String str, Map map, boolean z) {
        boolean debugMode = DialogToastActivity.debugMode;
        // For a non-empty batch, each message's holder is recorded as a changed key and the cursor
        // is requeried. A null or empty batch only clears the message cache. With debugMode set,
        // only the first key is recorded and the cache is cleared as well.
        if (collection != null && !collection.isEmpty()) {
            Iterator it = collection.iterator();
            while (it.hasNext()) {
                Conversation.getChangedKeys(this.conversation).add(((MediaAttachment) it.next()).holder);
                if (debugMode) {
                    break;
                }
            }
            this.conversation.adapter.getCursor().requery();
            if (!debugMode) {
                return;
            }
        }
        Conversation.clearMessageCache(this.conversation);
    }

    @Override
    public void onMessageSent(MediaAttachment message, int i) {
        if (message != null && message.holder.jid.equals(this.conversation.jid) && message.typeCode != 8) {
            // The status update runs for every sent callback in this chat; scrolling is an extra
            // step.
            Conversation.handleStatusUpdate(this.conversation, message);
            // Scrolls only for status 3 on a type-code-1 message when the list is within two rows
            // of its end, has visible children, and the last child's tag equals this message. For
            // example, with count 20 and last visible position 18 the check passes, since 18 >=
            // 18.
            if (i == 3 && message.typeCode == 1 && this.conversation.listView.getLastVisiblePosition() >= this.conversation.listView.getCount() - 2 && this.conversation.listView.getChildCount() > 0 && message.equals(this.conversation.listView.getChildAt(this.conversation.listView.getChildCount() - 1).getTag())) {
                Conversation.scrollToBottom(this.conversation);
            }
        }
    }
}
