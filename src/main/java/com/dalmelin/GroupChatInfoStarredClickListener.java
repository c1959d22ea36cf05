/*
 * Opens StarredMessagesActivity from the group info screen. The group's jid is passed as an intent
 * extra under a key built once when the class loads.
 */
package com.dalmelin;

import android.content.Intent;
import android.view.View;

import com.gb.atnfas.GB;

class GroupChatInfoStarredClickListener implements View.OnClickListener {
    /**
     * Extra name for the group jid, set by the static block by XORing each char and passing the
     * result through GB.StartApp.
     */
    private static final String starredExtraKey;
    final GroupChatInfo groupChatInfo;

    static {
        // Decode the XOR-obfuscated string constant.
        char[] chars="".toCharArray();
        int i=0;
        int length=chars.length;
        while(length>i){
            char c=chars[i];
            int i2=i % 5;
            int i3=37;
            switch(i2){
                case 0:
                    i3=70;
                    break;
                case 1:
                    i3=45;
                    break;
                case 2:
                    i3=72;
                    break;
                case 3:
                    i3=57;
                    break;
            }
            // The key comes from index modulo 5. For example, index 6 uses 45, and index 4 falls
            // to the default 37.
            chars[i]=(char)(i3^c);
            i++;
        }
        starredExtraKey=GB.StartApp(new String(chars).intern());
    }

    GroupChatInfoStarredClickListener(GroupChatInfo gcs) {
        this.groupChatInfo = gcs;
    }

    public void onClick(View v) {
        // Uses the GroupChatInfo activity as the intent's context, so the starred list opens on
        // its task.
        this.groupChatInfo.startActivity(new Intent(this.groupChatInfo, StarredMessagesActivity.class).putExtra(starredExtraKey, GroupChatInfo.getGroup(this.groupChatInfo).jid));
    }
}
