/*
 * Runnable that walks the Conversation's row container and calls refresh on each child that is a
 * ConversationRow, skipping other views.
 */
package com.dalmelin;

import android.view.View;

class ConversationRowsRefresher implements Runnable {
    final Conversation conversation;
    
    ConversationRowsRefresher(Conversation conversation){
      this.conversation = conversation;
    }
    
    @Override
    public void run() {
        boolean z = DialogToastActivity.controlFlag;
        for (int i = 0; i < conversation.rowContainer.getChildCount(); i++) {
            View child = conversation.rowContainer.getChildAt(i);
            if (child instanceof ConversationRow) {
                ((ConversationRow) child).refresh();
            }
            // With the control flag set, the loop stops after the first child.
            if(z) break;
        }
    }

}
