/*
 * Runnable that ends the subject-loading state of the task's GroupChatInfo. It hides the subject
 * progress view with GONE, so the view gives up its space, and shows the change-subject button.
 */
package com.dalmelin;

import android.view.View;

class SwitchLoadingViewRunnable implements Runnable {
    final GroupChatProgressTask task;

    SwitchLoadingViewRunnable(GroupChatProgressTask passedTask) {
        task = passedTask;
    }

    @Override
   public void run() {
        GroupChatInfo.getSubjectProgress(task.info).setVisibility(View.GONE);
        GroupChatInfo.getChangeSubjectButton(task.info).setVisibility(View.VISIBLE);
    }
}
