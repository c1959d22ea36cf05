/*
 * Reacts to the show-friends switch of GroupChatInfo. It locks the controls and shows a progress
 * indicator, then posts a task for the group's jid to the main thread.
 */
package com.dalmelin;

import android.view.View;
import android.widget.CompoundButton;

class GroupChatHolder implements CompoundButton.OnCheckedChangeListener {
    final GroupChatInfo groupInfo;

    GroupChatHolder(GroupChatInfo groupChatInfo) {
        this.groupInfo = groupChatInfo;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // This listener does not re-enable these controls.
        this.groupInfo.findViewById(R.id.show_friends_btn).setEnabled(false);
        GroupChatInfo.getShowFriendsSwitch(this.groupInfo).setVisibility(View.INVISIBLE);
        this.groupInfo.findViewById(R.id.show_friends_switch_progress).setVisibility(View.VISIBLE);
        // A checked switch posts a GroupChatInfoTask with 0L and returns, and an unchecked one
        // posts a GroupInfoTask. With DialogToastActivity.debugMode set, a checked switch posts
        // both.
        if (isChecked) {
            App.runOnMainThread(new GroupChatInfoTask(this, GroupChatInfo.getGroupJid(this.groupInfo), 0L));
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        App.runOnMainThread(new GroupInfoTask(this, GroupChatInfo.getGroupJid(this.groupInfo)));
    }
}
