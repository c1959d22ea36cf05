/*
 * Click handler that makes the given Conversation show its dialog with id 16.
 */
package com.dalmelin;

import android.view.View;

class ConversationDialogClickListener4 implements View.OnClickListener {
    final Conversation conversation;
    ConversationDialogClickListener4(Conversation conversation) {
        this.conversation = conversation;
    }
    
     @Override
     public void onClick(View view) {
         conversation.showDialog(16);
    }

}
