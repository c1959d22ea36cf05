/*
 * Delivers one batch of loaded items to a DocumentsGalleryFragment's group list and redraws its
 * adapter. A cancelled task or an empty batch leaves the list untouched.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.util.ArrayList;

class DocumentsGalleryRefresher implements Runnable {
    
    private static final String message;
    
    static {
        message = GB.StartApp(decode(""));
    }
    
    final ArrayList items;
    final GalleryLoadTask task;
    
    DocumentsGalleryRefresher(GalleryLoadTask galleryLoadTask, ArrayList items) {
        task = galleryLoadTask;
        this.items = items;
    }

    // XOR with a key cycling over five values
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 101;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 103;
                    break;
                default:
                    key = 27;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }

    @Override
    public void run() {
        if (!task.isCancelled() && !items.isEmpty()) {
            // Logs the task's loaded count followed by the batch size.
            Log.i(message + GalleryLoadTask.getLoadedCount(task) + " " + items.size());
            // A loaded count of 0 causes the old groups to be cleared, so this batch replaces
            // them; otherwise the batch is appended. For example, a batch of 5 at count 0 leaves 5
            // groups, and a next batch of 3 at a nonzero count makes 8.
            if (GalleryLoadTask.getLoadedCount(task) == 0) {
                DocumentsGalleryFragment.getGroups(task.fragment).clear();
            }
            DocumentsGalleryFragment.getGroups(task.fragment).addAll(items);
            // The adapter is notified after both clearing and appending, so it redraws from the
            // changed list.
            DocumentsGalleryFragment.getAdapter(task.fragment).notifyDataSetChanged();
        }
    }


}
