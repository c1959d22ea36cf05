package com.dalmelin;

import android.view.View;

class SwitchLoadingViewRunnable implements Runnable {
    final GroupChatInfoTask task;

    SwitchLoadingViewRunnable(GroupChatInfoTask passedTask) {
        task = passedTask;
    }

    @Override
   public void run() {
        GroupChatInfo.getSubjectProgress(task.groupChatInfo).setVisibility(View.GONE);
        GroupChatInfo.getChangeSubjectButton(task.groupChatInfo).setVisibility(View.VISIBLE);
    }
}
