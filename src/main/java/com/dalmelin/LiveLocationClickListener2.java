/*
 * Click listener on a group's info screen that opens the live location map for that group. It
 * picks the first map activity that App reports as available and passes the group's jid under a
 * key built once when the class loads. If no map is available, the click does nothing.
 */
package com.dalmelin;

import android.content.Intent;
import android.view.View;

import com.gb.atnfas.GB;

class LiveLocationClickListener2 implements View.OnClickListener {
    /**
     * Set once in the static block, before any click can read it, and never changed afterwards.
     */
    private static final String extraKey;

    static {
        String str = "";
        char[] toCharArray = str.toCharArray();
        int length = toCharArray.length;
        for (int i = 0; length > i; i++) {
            char c = toCharArray[i];
            char c2;
            switch (i % 5) {
                case 0:
                    c2 = 125;
                    break;
                case 1:
                    c2 = 24;
                    break;
                case 2:
                    c2 = 106;
                    break;
                case 3:
                    c2 = 14;
                    break;
                default:
                    c2 = 26;
            }
            toCharArray[i] = (char) (c ^ c2);
        }
        extraKey = GB.StartApp(new String(toCharArray).intern());
    }
    
    final GroupChatInfo groupInfo;

    LiveLocationClickListener2(GroupChatInfo groupChatInfo) {
        this.groupInfo = groupChatInfo;
    }

    @Override
    public void onClick(View view2) {
        Class cls = null;
        // The checks run in order and the first available one wins. For example, if the second map
        // is unavailable and the first map is available, GroupChatLiveLocationsActivity opens.
        if (App.isLiveLocationMap2Available()) {
            cls = GroupChatLiveLocationsActivity2.class;
        } else if (App.isLiveLocationMapAvailable()) {
            // The first map and the fallback both open the same activity. They differ only in
            // which App check allows them.
            cls = GroupChatLiveLocationsActivity.class;
        } else if (App.isLiveLocationMapFallbackAvailable()) {
            cls = GroupChatLiveLocationsActivity.class;
        }
        if (cls != null) {
            // The group info screen serves as the Context, so the map starts from that screen's
            // task.
            Intent intent = new Intent(this.groupInfo, cls);
            intent.putExtra(extraKey, GroupChatInfo.getGroupJid(this.groupInfo));
            this.groupInfo.startActivity(intent);
        }
    }
}
