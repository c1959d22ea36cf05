/*
 * Exports a chat for e-mail into a folder of the app's cache. Every message is written as a line
 * of a UTF-8 text file, and when media is asked for, the existing files of media messages are
 * collected. The text file comes first in the returned list.
 */
package com.dalmelin;

import android.app.Activity;
import android.text.TextUtils;

import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.MediaData;
import com.lanvedor.util.ChatDateUtils;
import com.lanvedor.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

/**
 * Writes a chat out for e-mail: its messages as a text file (one line a message: time, sender, text) and, when
 * asked, its media files; then the e-mail is started on the screen ({@link ConversationEmailTask}).
 */
class ChatScreen {
    final Activity activity;
    final MessageHost callback;
    final ContactRecord owner;
    final boolean withMedia;

    ChatScreen(Activity activity, LifecycleListener listener, ContactRecord owner, boolean withMedia) {
        this.activity = activity;
        // Keeps the MessageHost that MessageHost.of gives for the listener, not the listener
        // itself.
        this.callback = MessageHost.of(listener);
        this.owner = owner;
        this.withMedia = withMedia;
    }

    /** The text file of the chat, then its media files. */
    ArrayList<File> export() throws IOException {
        ArrayList<File> files = new ArrayList<>();
        File dir = new File(this.activity.getCacheDir(), "email");
        // A folder that neither exists nor can be made stops the export with an IOException.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("no directory " + dir);
        }
        File text = new File(dir, "chat.txt");
        ArrayList messages = App.messageStore.fetchMessages(this.owner.jid, true);
        // The writer is closed even when a write fails, so the text file is flushed before it is
        // returned.
        try (Writer out = new OutputStreamWriter(new FileOutputStream(text), "UTF-8")) {
            for (Object o : messages) {
                MediaAttachment m = (MediaAttachment) o;
                out.write(line(m));
                out.write('\n');
                // Only files that exist on disk are attached; messages whose media is missing
                // still get their text line.
                if (this.withMedia && m.payload instanceof MediaData && ((MediaData) m.payload).file != null
                        && ((MediaData) m.payload).file.exists()) {
                    files.add(((MediaData) m.payload).file);
                }
            }
        }
        // Inserted at the front after the loop, so the list always starts with the text file and
        // then the media in message order.
        files.add(0, text);
        return files;
    }

    private String line(MediaAttachment m) {
        String sender;
        // Own messages are signed "you". A non-empty url field names the sender by that contact's
        // display name. Other messages are named after the chat's contact.
        if (m.holder.fromMe) {
            sender = this.activity.getString(R.string.you);
        } else if (!TextUtils.isEmpty(m.url)) {
            sender = App.contactStore.getContact(m.url).getDisplayName(this.activity);
        } else {
            sender = this.owner.getDisplayName(this.activity);
        }
        // Type 0 uses the message text; other types use the encoding field when it isn't empty,
        // else the media name.
        String body = m.typeCode == 0 ? m.getText() : !TextUtils.isEmpty(m.encoding) ? m.encoding : m.mediaName;
        // A null body prints as nothing after the colon, giving a line such as "time - name: ".
        return ChatDateUtils.formatDateTime(this.activity, m.timestamp) + " - " + sender + ": " + (body == null ? "" : body);
    }
}
