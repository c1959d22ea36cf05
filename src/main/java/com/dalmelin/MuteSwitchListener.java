package com.dalmelin;

import android.widget.CompoundButton;

class MuteSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final GroupChatInfo groupInfo;

    MuteSwitchListener(GroupChatInfo groupChatInfo) {
        this.groupInfo = groupChatInfo;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            MuteDialogFragment.newInstance(GroupChatInfo.getGroupJid(this.groupInfo)).show(this.groupInfo.getSupportFragmentManager(), null);
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        ChatSettingsStore.getInstance(this.groupInfo.getBaseContext()).mute(GroupChatInfo.getGroupJid(this.groupInfo));
    }
}
