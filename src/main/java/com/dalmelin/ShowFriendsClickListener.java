package com.dalmelin;

import android.view.View;
import android.widget.CompoundButton;

/** The "show friends" label of the group info screen: turns the switch beside it over, as a tap on the switch does. */
class ShowFriendsClickListener implements View.OnClickListener {
    final GroupChatInfo info;

    ShowFriendsClickListener(GroupChatInfo info) {
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        ((CompoundButton) GroupChatInfo.getShowFriendsSwitch(this.info)).toggle();
    }
}
