/*
 * Opens MediaGallery for a group when clicked, passing the group's jid as an extra under extraKey.
 * GroupChatInfo serves as both the Intent's context and the activity that starts it.
 */
package com.dalmelin;

import android.content.Intent;
import android.view.View;

import com.gb.atnfas.GB;

class GroupMediaClickListener implements android.view.View.OnClickListener {
    final GroupChatInfo chatInfo;
    private static final String extraKey;

    // Decodes the string constant.
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 57;
                    break;
                default:
                    key = 34;
                    break;
            }
            chars[i] = (char) (key ^ c);
        }
        // The receiving screen reads the extra under this same key, so the two strings must agree.
        extraKey = GB.StartApp(new String(chars).intern());
    }

    GroupMediaClickListener(GroupChatInfo groupChatInfo) {
        this.chatInfo = groupChatInfo;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.chatInfo, MediaGallery.class);
        // The jid is read at click time, not when the listener is created.
        intent.putExtra(extraKey, GroupChatInfo.getGroupJid(this.chatInfo));
        this.chatInfo.startActivity(intent);
    }
}
