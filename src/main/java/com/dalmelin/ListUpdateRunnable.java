/*
 * Delivers loaded items to the task's activity, and skips delivery once the task is cancelled, so
 * a stale result is not shown.
 */
package com.dalmelin;

import java.util.ArrayList;

class ListUpdateRunnable implements Runnable {

    final ChatInfoLoadTask task;
    final ArrayList items;


    ListUpdateRunnable(ChatInfoLoadTask task, ArrayList items) {
        super();
        this.task = task;
        this.items = items;
    }


    @Override
    public void run() {
        if (!task.isCancelled()) {
            this.task.activity.onItemsLoaded(this.items);
        }
    }

}
