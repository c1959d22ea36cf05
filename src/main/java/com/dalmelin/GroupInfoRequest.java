/*
 * A TextMessage request whose completion hook schedules a delayed list scroll on the GroupChatInfo
 * screen. Any TextMessage outcome that calls onDone (success, error, report or run) triggers it.
 */
package com.dalmelin;

import java.util.Vector;

class GroupInfoRequest extends TextMessage
{
    final GroupChatInfo info;
    
    GroupInfoRequest(final GroupChatInfo task, final String s, final String s2, final Vector vector, final int n) {
        super(s, s2, vector, n);
        this.info = task;
    }
    
    @Override
    public void onDone() {
        GroupChatInfo.runScrollListDelayed(this.info);
    }
}
