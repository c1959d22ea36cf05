/*
 * Runnable that refreshes the list row for one media message in a Conversation. It finds the row
 * by using the message object as the view tag, and if that row is attached it calls refresh on it.
 * Otherwise it adds the message to the conversation's pending collection, at most once, and logs
 * the message key together with the list's visible range and item count.
 */
package com.dalmelin;

import android.view.View;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.util.Log;

/*package*/ class ConversationRowRefresher implements Runnable
{    private static final String[] logStrings;
    /*package*/ final Conversation conversation;    /*package*/ final MediaAttachment message;
    
    /*package*/ ConversationRowRefresher(final Conversation conversation, final MediaAttachment message) {
        this.conversation = conversation;
        this.message = message;
    }
    
    @Override
    public void run() {
        // findViewWithTag compares the message with equals, so only a row tagged with this
        // attachment is found; the cast requires that view to be a ConversationRow.
        final View viewWithTag = this.conversation.listView.findViewWithTag(this.message);
        if (viewWithTag != null) {
            ((ConversationRow)viewWithTag).refresh();
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        // The contains check keeps the message from being added and logged a second time on
        // repeated runs while no row shows it.
        if (!Conversation.getPendingMessages(this.conversation).contains(this.message)) {
            Conversation.getPendingMessages(this.conversation).add(this.message);
            // The first and last visible positions are joined by an empty string, so positions 4
            // and 12 appear as 412.
            Log.w(ConversationRowRefresher.logStrings[0] + this.message.holder.key + " " + this.conversation.listView.getFirstVisiblePosition() + "" + this.conversation.listView.getLastVisiblePosition() + ConversationRowRefresher.logStrings[1] + this.conversation.listView.getCount() + "");
        }
    }
    
    static {
        // Each pass XORs the characters of encoded with a key picked by index modulo 5, passes the
        // interned result through GB.StartApp and stores it at index; step -1 fills slot 0 and
        // moves to slot 1, and step 0 fills slot 1 and leaves the loop.
        final String[] array = new String[2];
        String encoded = "";
        int step = -1;
        int index = 0;
        while (true) {
            final char[] charArray = encoded.toCharArray();
            final int length = charArray.length;
            for (int pos = 0; length > pos; pos++) {
                final char c = charArray[pos];
                int key;
                switch (pos % 5) {
                    case 0: {
                        key = 58;
                        break;
                    }
                    case 1: {
                        key = 57;
                        break;
                    }
                    case 2: {
                        key = 1;
                        break;
                    }
                    case 3: {
                        key = 57;
                        break;
                    }
                    default: {
                        key = 94;
                        break;
                    }
                }
                charArray[pos] = (char)(key ^ c);
            }
            final String decoded = GB.StartApp(new String(charArray).intern());
            switch (step) {
                case 0: {
                    array[index] = decoded;
                    break;
                }
                default: {
                    array[index] = decoded;
                    encoded = "";
                    index = 1;
                    step = 0;
                    continue;
                }
            }
            break;
        }
        logStrings = array;
    }
}
