/*
 * Opens GroupChatRecentLocationsActivity from a GroupChatInfo screen. That screen serves both as
 * the Context for the Intent and as the activity that starts it. The group's jid is passed as an
 * extra under a key built once at class load.
 */
package com.dalmelin;

import android.content.Intent;
import android.view.View;

import com.gb.atnfas.GB;

class GroupLocationsClickListener2 implements View.OnClickListener {
    final GroupChatInfo groupInfo;

    private static final String extraKey;

    static {
        // Builds the extra key once: each character is XORed with a key that repeats every five
        // positions, and the result passes through GB.StartApp. The receiving activity has to read
        // the extra under this same key.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 2;
                    break;
                case 1:
                    key = 35;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 104;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        extraKey = GB.StartApp(new String(chars).intern());
    }

    GroupLocationsClickListener2(GroupChatInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.groupInfo, GroupChatRecentLocationsActivity.class);
        intent.putExtra(extraKey, GroupChatInfo.getGroupJid(this.groupInfo));
        this.groupInfo.startActivity(intent);
    }
}
