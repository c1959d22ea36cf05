/*
 * Carries the task and the code so the error can be shown later; run passes the code and the
 * task's info screen to runGroupError.
 */
package com.dalmelin;

/** Shows on the group's info screen the error a change of the group (its subject) ended with. */
class GroupChatResultRunnable implements Runnable {
    final GroupChatProgressTask task;
    final int code;

    GroupChatResultRunnable(GroupChatProgressTask task, int code) {
        this.task = task;
        this.code = code;
    }

    @Override
    public void run() {
        GroupChatInfo.runGroupError(this.task.info, this.code);
    }
}
