/*
 * Hands the thumbnail name list to the GroupChatInfo of the load task, unless that task has been
 * cancelled.
 */
package com.dalmelin;

import java.util.ArrayList;

class GroupChatInfoRunnable implements Runnable {
    final ArrayList list;
    final GroupInfoLoadTask task;

    GroupChatInfoRunnable(GroupInfoLoadTask task, ArrayList mediaNames) {
        this.task = task;
        this.list = mediaNames;
    }

    @Override
    public void run() {
        // Checked when the runnable runs, because the task may be cancelled between posting and
        // running.
        if (!task.isCancelled()) {
            GroupChatInfo.runShowLocationThumbnails(task.info, list);
        }
    }
}
