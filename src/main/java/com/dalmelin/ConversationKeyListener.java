/*
 * Sends the composed message when enter-to-send is enabled and the Enter key is released,
 * consuming that event. Every other key event, including a null event or the Enter key going down,
 * returns false so the view handles it normally.
 */
package com.dalmelin;

import android.view.KeyEvent;
import android.view.View;

class ConversationKeyListener implements View.OnKeyListener {
    final Conversation conversation;

    ConversationKeyListener(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (!Conversation.enterToSend || event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        Conversation.submitMessage(this.conversation);
        return true;
    }
}
