/*
 * For the emoji picker's selected category, posts one message to the emoji handler for each emoji
 * whose drawable is missing from the cache. Each message carries what 0 and arg1 set to the sprite
 * index. Cached emoji get no message.
 */
package com.dalmelin;

import android.os.Message;

class MessageQueueDrainer implements Runnable {
    final ViewPreDrawListener drawListener;

    MessageQueueDrainer(ViewPreDrawListener viewPreDrawListener) {
        this.drawListener = viewPreDrawListener;
    }

    @Override
    public void run() {
        // When guardFlag is set, the loop returns right after handling the first item.
        boolean guard = DialogToastActivity.guardFlag;
        int count = EmojiPickerPanel.getCategories()[EmojiPickerPanel.getSelectedCategory()].size2();
        int i = 0;
        // Request loading for every item of the current page that is not cached yet
        while (i < count) {
            int code = EmojiPickerPanel.getSpriteIndex(EmojiPickerPanel.getCategories()[EmojiPickerPanel.getSelectedCategory()].getEmoji(i));
            if (EmojiPickerPanel.getDrawableFromCache(code) == null) {
                // Message.obtain takes a pooled message, and sendToTarget queues it on the emoji
                // handler's thread.
                Message.obtain(EmojiPickerPanel.getEmojiHandler(), 0, code, 0, null).sendToTarget();
            }
            i++;
            if (guard) {
                return;
            }
        }
    }
}
