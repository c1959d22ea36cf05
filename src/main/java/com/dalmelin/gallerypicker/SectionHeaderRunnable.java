/*
 * Posted by a MediaLoadTask to update the fragment's list; if the task is cancelled, it does
 * nothing.
 */
package com.dalmelin.gallerypicker;

import java.util.ArrayList;

/** Shows the date sections found so far, with the open one counted to the end, once the first screen is filled. */
class SectionHeaderRunnable implements Runnable {
    final MediaLoadTask owner;
    final int count;
    final ArrayList sections;
    final SectionDate partial;

    SectionHeaderRunnable(MediaLoadTask owner, int count, ArrayList sections, SectionDate partial) {
        this.owner = owner;
        this.count = count;
        this.sections = sections;
        this.partial = partial;
    }

    @Override
    public void run() {
        if (this.owner.isCancelled()) {
            return;
        }
        // The fragment's item list is replaced whole with the finished sections followed by the
        // open one, and then the adapter is told to redraw; position takes the count that was
        // passed in.
        this.owner.fragment.position = this.count;
        ArrayList items = MediaGalleryFragmentBase.getItems(this.owner.fragment);
        items.clear();
        items.addAll(this.sections);
        items.add(this.partial);
        this.owner.fragment.adapter.notifyDataSetChanged();
    }
}
