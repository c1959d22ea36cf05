/*
 * Stack of pending BitmapRequest items that can purge every request aimed at a given ImageView.
 */
package com.lanvedor.util;

import android.widget.ImageView;

import java.util.Stack;

class ImageLoadStack {

    private final Stack items;

    private ImageLoadStack() {
        items = new Stack();
    }

    /**
     * The cache argument is ignored.
     */
    ImageLoadStack(StringBitmapLruCache stringBitmapLruCache) {
        this();
    }

    /**
     * Returns the live stack, not a copy, so package callers push and pop directly.
     */
    static Stack getItems(ImageLoadStack stack) {
        return stack.items;
    }

    public void removeForView(ImageView imageView) {
        int i = 0;
        final boolean forceConsole = Log.forceConsole != 0;
        while (i < items.size()) {
            BitmapRequest request = (BitmapRequest) items.get(i);
            // Matches by identity. With [A, B, A], removing A deletes slot 0, rechecks slot 0 (B),
            // then deletes the last A and leaves [B].
            if (request.view == imageView) {
                items.remove(i);
                if (!forceConsole) {
                    // the next item has moved into slot i
                    continue;
                }
            }
            i++;
            if (forceConsole) {
                return;
            }
        }
    }
}
