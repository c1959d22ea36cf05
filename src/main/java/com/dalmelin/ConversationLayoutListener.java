/*
 * Watches the conversation's global layout passes. When the content view's width changes, it logs
 * the new width and schedules a single ConversationRefresher run on the app handler. Removing
 * pending callbacks before posting merges several quick width changes into one refresh.
 */
package com.dalmelin;

import android.view.ViewTreeObserver;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class ConversationLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final String strings;
    final Conversation conversation;
    /**
     * Starts at 0, so the first layout with a nonzero width triggers a refresh.
     */
    int lastWidth;
    /**
     * One instance is reused, so removeCallbacks can find and drop a pending post of it.
     */
    Runnable updateRunnable;

    ConversationLayoutListener(Conversation conversation) {
        this.conversation = conversation;
        this.updateRunnable = new ConversationRefresher(this);
    }

    public void onGlobalLayout() {
        int width = Conversation.getContentView(this.conversation).getWidth();
        // Global layout fires on many passes; only a width change does work. For example, 720 to
        // 720 is ignored, while 720 to 1280 logs and posts one refresh.
        if (width != this.lastWidth) {
            this.lastWidth = width;
            Log.i(strings + width);
            App.instance.getHandler().removeCallbacks(this.updateRunnable);
            App.instance.getHandler().post(this.updateRunnable);
        }
    }

    // Decodes the log message.
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int pos = 0; length > pos; pos++) {
            char c = chars[pos];
            int key;
            switch (pos % 5) {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 53;
                    break;
                default:
                    key = 23;
                    break;
            }
            chars[pos] = (char) (key ^ c);
        }
        strings = GB.StartApp(new String(chars).intern());
    }
}
