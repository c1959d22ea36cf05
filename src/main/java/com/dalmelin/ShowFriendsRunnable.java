/*
 * Refreshes the group info screen's show-friends controls. It hides the progress indicator, shows
 * the switch, and then sets the switch and the button from whether LocationSharingManager reports
 * the group jid as muted.
 */
package com.dalmelin;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

class ShowFriendsRunnable implements Runnable {
    final GroupChatInfo info;

    ShowFriendsRunnable(GroupChatInfo groupChatInfo) {
        this.info = groupChatInfo;
    }

    public void run() {
        View findViewById = this.info.findViewById(R.id.show_friends_switch_progress);
        TextView textView = (TextView) this.info.findViewById(R.id.show_friends_btn);
        findViewById.setVisibility(View.INVISIBLE);
        GroupChatInfo.getShowFriendsSwitch(this.info).setVisibility(View.VISIBLE);
        if (LocationSharingManager.INSTANCE.isMuted(GroupChatInfo.getGroupJid(this.info))) {
            // Flag 8 is Paint.UNDERLINE_TEXT_FLAG, so the enabled button label is underlined.
            textView.setPaintFlags(textView.getPaintFlags() | 8);
            // The switch's listener is detached while setChecked(true) runs and then restored, so
            // this programmatic update doesn't reach the user-change handler.
            textView.setEnabled(true);
            ((CompoundButton) GroupChatInfo.getShowFriendsSwitch(this.info)).setOnCheckedChangeListener(null);
            ((CompoundButton) GroupChatInfo.getShowFriendsSwitch(this.info)).setChecked(true);
            ((CompoundButton) GroupChatInfo.getShowFriendsSwitch(this.info)).setOnCheckedChangeListener(GroupChatInfo.getShowFriendsListener(this.info));
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        // -9 is ~8, which clears only the underline flag and keeps the other paint flags.
        textView.setPaintFlags(textView.getPaintFlags() & -9);
        // The same detach, set and restore order applies here for the unchecked state.
        textView.setEnabled(false);
        ((CompoundButton) GroupChatInfo.getShowFriendsSwitch(this.info)).setOnCheckedChangeListener(null);
        ((CompoundButton) GroupChatInfo.getShowFriendsSwitch(this.info)).setChecked(false);
        ((CompoundButton) GroupChatInfo.getShowFriendsSwitch(this.info)).setOnCheckedChangeListener(GroupChatInfo.getShowFriendsListener(this.info));
    }
}
