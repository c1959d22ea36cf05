/*
 * Applies one loaded batch of link items to the gallery fragment of the owning LinksLoadTask. The
 * first batch replaces the fragment's list, later batches are appended, and the adapter is
 * refreshed each time. The loaded count kept on the task decides which of the two cases applies.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.util.ArrayList;

class LinksUpdateRunnable implements Runnable {
    private static final String logTag;

    static {
        // Builds the log prefix once, by XOR-ing each character with one of five keys chosen by
        // position modulo 5 and passing the result through GB.StartApp.
        char[] chars = ""
                .toCharArray();
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 86;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 100;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[i] = (char) (key ^ c);
        }
        logTag = GB.StartApp(new String(chars).intern());
    }

    final ArrayList items;
    final LinksLoadTask owner;

    LinksUpdateRunnable(LinksLoadTask linksLoadTask, ArrayList arrayList) {
        this.owner = linksLoadTask;
        this.items = arrayList;
    }

    @Override
    public void run() {
        // A batch from a cancelled task is dropped. Example: with the count at 0, a batch of 20
        // clears old entries, sets the count to 20 and shows 20 items; a following batch of 15
        // sets it to 35 and appends.
        if (!this.owner.isCancelled()) {
            Log.i(logTag + LinksLoadTask.getLoadedCount(this.owner) + " " + this.items.size());
            if (LinksLoadTask.getLoadedCount(this.owner) == 0) {
                LinksGalleryFragment.getItems(this.owner.fragment).clear();
            }
            LinksLoadTask.setLoadedCount(this.owner, LinksLoadTask.getLoadedCount(this.owner) + this.items.size());
            LinksGalleryFragment.getItems(this.owner.fragment).addAll(this.items);
            LinksGalleryFragment.getAdapter(this.owner.fragment).notifyDataSetChanged();
        }
    }
}
