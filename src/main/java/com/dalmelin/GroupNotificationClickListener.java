/*
 * On click, opens SettingsJidNotificationActivity for the group shown by GroupChatInfo. The group
 * jid travels as an Intent extra under a key built once in the static block. The activity is
 * started for a result.
 */
package com.dalmelin;

import android.content.Intent;
import android.view.View;

import com.gb.atnfas.GB;

class GroupNotificationClickListener implements View.OnClickListener {
    /**
     * Single key shared by all instances, fixed when the class loads.
     */
    private final static String extraKey;
    final GroupChatInfo activity;

    // XOR-decode the obfuscated string
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        // Each character is XORed with one of five values chosen by its index modulo 5, so the
        // values repeat every five characters. The joined result then goes through GB.StartApp.
        for (int index = 0; length > index; ++index) {
            char c = chars[index];
            int code;
            switch (index % 5) {
                case 0: {
                    code = 54;
                    break;
                }
                case 1: {
                    code = 86;
                    break;
                }
                case 2: {
                    code = 125;
                    break;
                }
                case 3: {
                    code = 55;
                    break;
                }
                default: {
                    code = 115;
                    break;
                }
            }
            chars[index] = (char)(code ^ c);
        }
        extraKey = GB.StartApp(new String(chars).intern());
    }

    GroupNotificationClickListener(final GroupChatInfo groupChatInfo) {
        super();
        this.activity = groupChatInfo;
    }
    
    @Override
    public void onClick(final View view) {
        // startActivityForResult delivers the reply to this activity's onActivityResult tagged
        // with request code 15. The Intent is built from the base context, with the jid read
        // through GroupChatInfo.getGroupJid at click time.
        this.activity.startActivityForResult(new Intent(this.activity.getBaseContext(), SettingsJidNotificationActivity.class).putExtra(GroupNotificationClickListener.extraKey, GroupChatInfo.getGroupJid(this.activity)), 15);
    }
}
