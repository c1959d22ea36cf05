/*
 * Lists starred messages from a cursor and renders them with the same conversation-row views used
 * in chats. Each row becomes a message whose chat JID is read from a cursor column. getView
 * creates or rebinds rows itself, so CursorAdapter's newView and bindView are never used and
 * throw. Each row gets the sender's avatar from the activity's cache and a click listener built
 * from its message.
 */
package com.dalmelin;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gb.atnfas.GB;

class StarredMessagesAdapter
extends CursorAdapter {
    /**
     * Name of the cursor column whose value getMessageAt passes to messageFromCursor as the JID;
     * it is assigned once in the static block.
     */
    private static final String COLUMN_NAME_KEY;

    // XOR-decodes the column name and passes it through GB.StartApp
    static {
        String encoded = "";
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        // Each character is XORed with one of five keys picked by its index modulo 5. Case 3 has
        // no break, but it is the last case in the switch, so control leaves the switch there
        // anyway.
        for (int i = 0; length > i; ++i) {
            char c = chars[i];
            int key = 0;
            switch (i % 5) {
                default: {
                    key = 75;
                    break;
                }
                case 0: {
                    key = 119;
                    break;
                }
                case 1: {
                    key = 9;
                    break;
                }
                case 2: {
                    key = 97;
                    break;
                }
                case 3: {
                    key = 113;
                }
            }
            chars[i] = (char)(key ^ c);
        }
        encoded = new String(chars).intern();
		COLUMN_NAME_KEY = GB.StartApp(encoded);
    }

    final StarredMessagesActivity activity;

    public StarredMessagesAdapter(StarredMessagesActivity starredMessagesActivity) {
        // Starts without a cursor, so getMessageAt returns null until one is set.
        super(starredMessagesActivity, null);
        this.activity = starredMessagesActivity;
    }

    public com.dalmelin.protocol.MediaAttachment getMessageAt(int position) {
        Cursor cursor = this.getCursor();
        com.dalmelin.protocol.MediaAttachment mediaAttachment;
        if (cursor != null) {
            // The column index is looked up on every call; it is fetched before the cursor is
            // moved, which is fine because column indexes do not depend on the row.
            int columnIndex = cursor.getColumnIndex(COLUMN_NAME_KEY);
            cursor.moveToPosition(position);
            String jid = cursor.getString(columnIndex);
            mediaAttachment = App.messageStore.messageFromCursor(cursor, jid);
        } else {
            mediaAttachment = null;
        }
        return mediaAttachment;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        throw new AssertionError();
    }

    @Override
    public Object getItem(int position) {
        return this.getMessageAt(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The type must fall in 0 to 20 to fit the 21 reported by getViewTypeCount, because the
        // list recycles views by type.
        return ConversationRowsActivity.getRowViewType(this.getMessageAt(position));
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        boolean debug = DialogToastActivity.debugMode;
        com.dalmelin.protocol.MediaAttachment mediaAttachment = this.getMessageAt(position);
        ConversationRow row;
        // A new row is created for the message's type. A recycled view already has the right type
        // because recycling is per type, so it only needs rebinding.
        if (view == null) {
            row = ConversationRowsActivity.createRow(viewGroup.getContext(), mediaAttachment);
            if (debug) {
                row = (ConversationRow) view;
                row.bindMessage(mediaAttachment, true);
            }
        } else {
            row = (ConversationRow) view;
            row.bindMessage(mediaAttachment, true);
        }
        ImageView imageView = (ImageView)row.findViewById(R.id.profile_picture);
        ContactRecord contact;
        // Own messages show the user's avatar. Other messages show the sender, and in a group chat
        // the url field is used instead of the group JID.
        if (mediaAttachment.key.fromMe) {
            contact = App.contactStore.getSelfContact();
            if (debug) {
                contact = App.contactStore.getContact(JidUtils.isGroupJid(mediaAttachment.key.remoteJid) ? mediaAttachment.url : mediaAttachment.key.remoteJid);
            }
        } else {
            contact = App.contactStore.getContact(JidUtils.isGroupJid(mediaAttachment.key.remoteJid) ? mediaAttachment.url : mediaAttachment.key.remoteJid);
        }
        StarredMessagesActivity.getMessageCache(this.activity).display(contact, imageView);
        // A new listener is set on every bind, so a recycled row opens its current message rather
        // than the one it showed before.
        row.setOnClickListener(new OpenChatClickListener(this, mediaAttachment));
        return row;
    }

    @Override
    public int getViewTypeCount() {
        // Upper bound on distinct row types; getItemViewType must stay below it.
        return 21;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        throw new AssertionError();
    }
}
