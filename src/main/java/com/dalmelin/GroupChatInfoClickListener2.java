/*
 * Routes a tap to GroupChatInfo.runAddParticipants for the group info screen supplied at
 * construction; the listener keeps no other state.
 */
package com.dalmelin;

import android.view.View;

import com.lanvedor.util.DebouncedClickListener;

class GroupChatInfoClickListener2 extends DebouncedClickListener {

    final GroupChatInfo info;

    GroupChatInfoClickListener2(GroupChatInfo info) {
        super();
        this.info = info;
    }

    @Override
    public void onDebouncedClick(View view) {
        GroupChatInfo.runAddParticipants(info);
    }

}
