/*
 * Opens a document the user was warned about. It looks up the stored message named by the
 * fragment's arguments, starts an activity for its file and type, and records that the user chose
 * to open it. When no message matches, the click does nothing.
 */
package com.dalmelin;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.MediaData;

class DocumentOpenClickListener implements DialogInterface.OnClickListener {

    /**
     * Two decoded strings: index 0 is the intent action and index 1 is the argument key that holds
     * the message id.
     */
    private static final String[] keys;
    final ConversationRowDocument$DocumentWarningDialogFragment fragment;
    // Decodes the intent action and the argument key.
    static {
        // The loop runs twice. On the first pass, index is -1, so the string goes into slot 0,
        // slot becomes 1 and index becomes 0. On the second pass, case 0 stores slot 1, publishes
        // the array to keys and breaks out.
        int index = -1;
        String[] decoded = new String[2];
        String[] target = decoded;
        String encoded = "";
        int slot = 0;
        do {
            char[] ch = encoded.toCharArray();
            int chr_len = ch.length;
            for (int i = 0; chr_len > i; i++) {
                char chr = ch[i];
                int i2;
                // The XOR key cycles through five fixed values by char position modulo 5.
                switch (i % 5) {
                    case 0:
                        i2 = 35;
                        break;
                    case 1:
                        i2 = 2;
                        break;
                    case 2:
                        i2 = 80;
                        break;
                    case 3:
                        i2 = 23;
                        break;
                    default:
                        i2 = 14;
                }
                ch[i] = (char) (chr ^ i2);
            }
            String str = GB.StartApp(new String(ch).intern());
            switch (index) {
                case 0:
                    target[slot] = str;
                    keys = decoded;
                    break;
                default:
                    decoded[slot] = str;
                    slot = 1;
                    target = decoded;
                    encoded = "";
                    index = 0;
                    continue;
            }
            break;
        } while (true);
    }


    DocumentOpenClickListener(ConversationRowDocument$DocumentWarningDialogFragment fragment) {
        super();
        this.fragment = fragment;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        MediaData payload;
        Intent intent = new Intent(keys[0]);
        // The id is read with getLong, so a missing argument gives 0. If no message has the id,
        // nothing happens.
        long messageId = this.fragment.getArguments().getLong(keys[1]);
        MediaAttachment message = App.messageStore.getMessageById(messageId);
        if (message != null) {
            payload = (MediaData) message.payload;
            // The message name serves as the MIME type, and the payload file supplies a file URI.
            intent.setDataAndType(Uri.fromFile(payload.file), message.name);
            App.startActivitySafely(this.fragment.getContext(), intent);
            // Set only after the launch attempt, then persisted through updateMessage so the
            // stored message keeps the user's choice.
            payload.suspiciousContent = MediaData.SUSPICIOUS_CONTENT_YES_IGNORE;
            App.messageStore.updateMessage(message);
        }
    }
}
