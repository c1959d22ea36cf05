/*
 * Runnable that applies one batch of date sections from a LinksLoadTask to the gallery's item list
 * and refreshes the adapter. Batches add to the list, except the first batch of a task, which
 * replaces it.
 */
package com.dalmelin;

import java.util.ArrayList;

/** The last sections of the links' gallery have been read: they replace (or complete) what the gallery shows. */
class LinksFinalRunnable implements Runnable {
    final LinksLoadTask task;
    final ArrayList sections;

    LinksFinalRunnable(LinksLoadTask task, ArrayList sections) {
        this.task = task;
        this.sections = sections;
    }

    @Override
    public void run() {
        // A cancelled task's sections are dropped, so a superseded search cannot overwrite the
        // list of a newer one.
        if (this.task.isCancelled()) {
            return;
        }
        // A loaded count of zero means no earlier batch of this task has landed yet, so the old
        // list is cleared first. Later batches only append.
        if (LinksLoadTask.getLoadedCount(this.task) == 0) {
            LinksGalleryFragment.getItems(this.task.fragment).clear();
        }
        // The count grows by the batch size. For example, 0 then a batch of 3 gives 3, and the
        // next batch of 2 appends and gives 5.
        LinksLoadTask.setLoadedCount(this.task, LinksLoadTask.getLoadedCount(this.task) + this.sections.size());
        LinksGalleryFragment.getItems(this.task.fragment).addAll(this.sections);
        LinksGalleryFragment.getAdapter(this.task.fragment).notifyDataSetChanged();
    }
}
