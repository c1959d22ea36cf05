/*
 * When clicked, opens GroupChatRecentLocationsActivity for the group being shown. The group's jid
 * is passed as an intent extra under the key held in strings.
 */
package com.dalmelin;

import android.content.Intent;
import android.view.View;

import com.gb.atnfas.GB;

class GroupChatLocationsClickListener implements View.OnClickListener {
    final GroupChatInfo groupChatInfo;

    GroupChatLocationsClickListener(GroupChatInfo p) {
        groupChatInfo = p;
    }

    @Override
    public void onClick(View vi) {
        // groupChatInfo serves both as the Context for the intent and as the activity that starts
        // it.
        Intent intent = new Intent(groupChatInfo, GroupChatRecentLocationsActivity.class);
        intent.putExtra(strings, GroupChatInfo.getGroupJid(groupChatInfo));
        groupChatInfo.startActivity(intent);
    }

    private static final String strings =
            GB.StartApp(("").intern());
}
