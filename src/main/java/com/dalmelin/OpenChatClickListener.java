/*
 * Opens the conversation holding a starred message when its row is tapped. It looks up the
 * message's id in App.messageStore and builds a conversation intent for the attachment holder's
 * jid. It adds the id and a ProtocolInfoParcelable of the holder as extras under two table keys,
 * then starts the intent from the adapter's activity. A static block fills the two-entry key
 * table.
 */
package com.dalmelin;

import android.content.Intent;
import android.view.View;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.util.DebouncedClickListener;

class OpenChatClickListener extends DebouncedClickListener {

    private static final String[] STRINGS;
    final MediaAttachment entry;
    final StarredMessagesAdapter host;

    OpenChatClickListener(StarredMessagesAdapter host, MediaAttachment entry) {
        super();
        this.host = host;
        this.entry = entry;
    }

    @Override
    public void onDebouncedClick(View view) {
        // The id is fetched from the message store on every tap rather than kept in the listener.
        long messageId = App.messageStore.getMessageId(entry);
        Intent intent = Conversation.createIntent(entry.holder.jid);
        // Both extra keys come from STRINGS: slot 1 carries the id and slot 0 the parcelable.
        intent.putExtra(STRINGS[1], messageId);
        intent.putExtra(STRINGS[0], new ProtocolInfoParcelable(entry.holder));
        host.activity.startActivity(intent);
    }

    static {
        // Fills the two keys. Each pass XORs the current input by position, passes it to
        // GB.StartApp and stores the result in the next slot.
        String[] engine = new String[2];
        String data = "";
        int engineIndex = -1;
        String[] decoded = engine;
        int dataIndex = 0;
        while (true) {
            char[] chars = data.toCharArray();
            int length = chars.length;
            for (int i = 0; length > i; i++) {
                char scrambled = chars[i];
                int offset;
                // Keys by position modulo 5 are 85, 116, 89, 45 and 99.
                switch (i % 5) {
                    case 0: {
                        offset = 85;
                        break;
                    }
                    case 1: {
                        offset = 116;
                        break;
                    }
                    case 2: {
                        offset = 89;
                        break;
                    }
                    case 3: {
                        offset = 45;
                        break;
                    }
                    default: {
                        offset = 99;
                        break;
                    }
                }
                chars[i] = (char) (scrambled ^ offset);
            }
            String resolved = GB.StartApp(new String(chars).intern());
            // Two passes: the first, with engineIndex -1, fills slot 0 and moves to slot 1; the
            // second stores slot 1 and publishes the array to STRINGS.
            switch (engineIndex) {
                case 0: {
                    engine[dataIndex] = resolved;
                    STRINGS = decoded;
                    break;
                }
                default: {
                    engine[dataIndex] = resolved;
                    dataIndex = 1;
                    engine = decoded;
                    data = "";
                    engineIndex = 0;
                    continue;
                }
            }
            break;
        }
    }
}
