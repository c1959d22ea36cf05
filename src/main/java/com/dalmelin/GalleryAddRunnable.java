/*
 * Main-thread step of a gallery load that appends one batch of items to the fragment's groups.
 * Unless the task is cancelled, it logs the count loaded so far and the batch size. It clears the
 * groups when nothing has been loaded yet, adds the batch to the running count and to the groups,
 * then tells the adapter the data changed.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.util.ArrayList;

class GalleryAddRunnable
        implements Runnable {
    /**
     * Log text built once when the class loads, then placed before the counts in run.
     */
    private static final String logPrefix;
    final ArrayList items;
    final GalleryLoadTask task;

    // Decodes the obfuscated log prefix when the class is loaded
    static {
        char[] chars = ""
                .toCharArray();
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            // Each character is XORed with one of five keys, chosen by its position modulo 5.
            switch (i % 5) {
                case 0:
                    key = 108;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 21;
                    break;
                default:
                    key = 21;
                    break;
            }
            chars[i] = (char) (key ^ c);
        }
        // The joined characters pass through GB.StartApp and are interned before being stored.
        logPrefix = GB.StartApp(new String(chars).intern());
    }

    GalleryAddRunnable(GalleryLoadTask task, ArrayList items) {
        this.task = task;
        this.items = items;
    }

    @Override
    public void run() {
        // A cancelled task leaves the groups, the count and the adapter untouched.
        if (!task.isCancelled()) {
            Log.i(logPrefix + GalleryLoadTask.getLoadedCount(task) + " " + items.size());
            // A count of zero marks the first batch, so any earlier groups are dropped before it
            // is added. Later batches only append.
            if (GalleryLoadTask.getLoadedCount(task) == 0) {
                DocumentsGalleryFragment.getGroups(task.fragment).clear();
            }

            // The count is raised before the items are added. For example, 20 loaded plus a batch
            // of 10 leaves 30.
            GalleryLoadTask.setLoadedCount(task, GalleryLoadTask.getLoadedCount(task) + items.size());
            DocumentsGalleryFragment.getGroups(task.fragment).addAll(items);
            DocumentsGalleryFragment.getAdapter(task.fragment).notifyDataSetChanged();
        }
    }
}
