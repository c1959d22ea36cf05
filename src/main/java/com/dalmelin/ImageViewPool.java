/*
 * Keeps a stack of ImageViewHolder entries. removeViewReferences drops entries that hold a given
 * ImageView.
 */
package com.dalmelin;

import android.widget.ImageView;

import java.util.Stack;

final class ImageViewPool {
    private final Stack views = new Stack();

    private ImageViewPool() {
    }

    ImageViewPool(EmptyHolder2 ignored) {
        this();
    }

    /**
     * Returns the pool's own stack, so changes a caller makes to it change the pool.
     */
    static Stack getViews(ImageViewPool view) {
        return view.views;
    }

    public void removeViewReferences(ImageView view) {
        boolean isDebug = DialogToastActivity.debugMode;

        int i = 0;
        while (i < views.size()) {
            ImageViewHolder  holder = (ImageViewHolder) views.get(i);

            // Compared by identity, so only the same ImageView object matches.
            if (holder.imageView == view) {
                views.remove(i);
                // the next entry has moved into slot i
                if (!isDebug) continue;
            }

            i++;
            if(isDebug) break;
        }
    }
}
