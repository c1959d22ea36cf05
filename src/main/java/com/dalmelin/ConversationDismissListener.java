/*
 * Popup dismiss handler for a Conversation. If the keyboard tracker reports the keyboard open, it
 * shows the keyboard and schedules the unfreeze runnable on the root layout. Otherwise the root
 * layout unfreezes its height at once and requests a new layout.
 */
package com.dalmelin;

import android.widget.PopupWindow;

class ConversationDismissListener
        implements PopupWindow.OnDismissListener {
    final Conversation conversation;

    ConversationDismissListener(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onDismiss() {
        if (Conversation.getKeyboardTracker(conversation).isKeyboardOpen()) {
            // In this path the unfreeze runs 1000 ms after the dismiss, instead of at once as when
            // the keyboard is closed.
            Conversation.getRootLayout(conversation).postDelayed(Conversation.getUnfreezeRunnable(conversation), 1000L);
            Conversation.showKeyboard(conversation);
            if (!DialogToastActivity.debugMode) return;
        }
        Conversation.getRootLayout(conversation).setUnfreezeHeight();
        Conversation.getRootLayout(conversation).requestLayout();
    }
}
