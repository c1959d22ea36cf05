/*
 * Click handler that toggles the conversation's emoji popup. If the popup is showing, it marks the
 * keyboard as open and dismisses the popup; otherwise it shows the popup.
 */
package com.dalmelin;

import android.view.View;

public class ConversationClickListener4
        implements View.OnClickListener {
    final Conversation conversation;

    public ConversationClickListener4(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onClick(View view) {
        if (Conversation.isEmojiPopupShowing(conversation)) {
            // The tracker is set before dismissing, so a dismiss listener that reads it, such as
            // ConversationDismissListener, sees the keyboard as open.
            Conversation.getKeyboardTracker(conversation).setKeyboardOpen(true);
            Conversation.dismissEmojiPopup(conversation);
            if (!DialogToastActivity.debugMode) return;
        }
        Conversation.showEmojiPopup(conversation);
    }
}
