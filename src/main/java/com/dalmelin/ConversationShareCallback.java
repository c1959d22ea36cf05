/*
 * Handles a file delivered through a file callback so it can be shared into a conversation, either
 * by sending it at once or by opening a video preview. The constructor fixes the conversation, two
 * flags and a caption. onFile chooses a path from those flags and from MediaUtils checks on the
 * file. An IOException is reported to the user as a session status or a toast, and is logged with
 * a prefix taken from the static string table.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.lanvedor.util.FileCallback;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;

import java.io.File;
import java.io.IOException;

class ConversationShareCallback implements FileCallback {
    final Conversation conversation;
    final boolean sendEnabled;
    final boolean saveOnSend;
    final String caption;
    /**
     * Two-entry table filled once by the static initializer. Entry 1 is matched against exception
     * messages and entry 0 prefixes the log line.
     */
    private static final String[] strings;

    // Decodes the masked string table
    static {
        String[] decoded = new String[2];
        String input = "";
        int state = -1;
        String[] decodedArray = decoded;
        int index = 0;

        // The loop runs twice. The first pass (state -1) stores entry 0 and switches to state 0,
        // and the second pass stores entry 1 and publishes the array.
        while (true) {
            char[] chars = input.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char ch = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 115;
                        break;
                    case 1:
                        key = 38;
                        break;
                    case 2:
                        key = 9;
                        break;
                    case 3:
                        key = 100;
                        break;
                    default:
                        key = 112;
                        break;
                }
                chars[pos] = (char) (key ^ ch);
            }
            String decodedString = GB.StartApp(new String(chars).intern());
            switch (state) {
                case 0:
                    decoded[index] = decodedString;
                    strings = decodedArray;
                    break;
                default:
                    decoded[index] = decodedString;
                    index = 1;
                    decoded = decodedArray;
                    input = "";
                    state = 0;
                    continue;
            }
            break;
        }
    }

    ConversationShareCallback(Conversation conversation, boolean sendEnabled, boolean saveOnSend, String caption) {
        this.conversation = conversation;
        this.sendEnabled = sendEnabled;
        this.saveOnSend = saveOnSend;
        this.caption = caption;
    }

    @Override
    public void onFile(File file) {
        boolean debugMode = DialogToastActivity.debugMode;
        try {
            // With sendEnabled set, the file is sent straight away only if saveOnSend is also set;
            // with saveOnSend false the method ends without doing anything.
            if (sendEnabled) {
                if (saveOnSend) {
                    MediaUtils.checkAndSend(conversation, conversation, conversation.recipient, file, (byte) 3, 0, true, caption);
                    if (!debugMode) {
                        return;
                    }
                } else {
                    return;
                }
            }
            // When sending to the contact is allowed, a file of valid type opens the video
            // preview. Any other file gets an unsupported-format toast, and in normal runs
            // (debugMode false) the method then ends.
            if (MediaUtils.isAllowedToSend(conversation.contact.jid, (byte) 3, file)) {
                if (MediaUtils.isValidFileType((byte) 3, file)) {
                    VideoPreviewActivity.start(conversation, conversation.contact, file);
                    if (!debugMode) {
                        return;
                    }
                }
                App.showToastResId(App.getApplication(), R.string.share_file_format_unsupport, 0);
                if (!debugMode) {
                    return;
                }
            }
            // Reached only when the allowed-to-send check fails. A transcodable file still gets
            // the preview; otherwise the file is sent only if saveOnSend is set.
            if (VideoTranscoder.isTranscodable(file)) {
                VideoPreviewActivity.start(conversation, conversation.contact, file);
                if (!debugMode) {
                    return;
                }
            }
            if (saveOnSend) {
                MediaUtils.checkAndSend(conversation, conversation, conversation.recipient, file, (byte) 3, 0, true, caption);
            }
        } catch (IOException e) {
            String msg = e.getMessage();
            showFailure: {
                // A message containing table entry 1 is reported as a no-disc-space status instead
                // of the generic share-failed toast.
                if (msg != null && e.getMessage().contains(strings[1])) {
                    App.notifySessionStatus(conversation, App.getApplication().getString(R.string.error_no_disc_space));
                    if (!debugMode) {
                        break showFailure;
                    }
                }
                App.showToastResId(conversation.getBaseContext(), R.string.share_failed, 0);
            }
            // Logged in both failure cases, after the user has been told.
            Log.e(strings[0] + e.toString());
        }
    }
}
