/*
 * Long-click listener that first dismisses the conversation's popup and then runs the same
 * handling as a plain long press on the conversation.
 */
package com.dalmelin;

import android.view.View;

class DismissLongClickListener implements View.OnLongClickListener
{
    final Conversation conversation;

    DismissLongClickListener(Conversation conversation)
    {
        this.conversation = conversation;
    }

    @Override
    public boolean onLongClick(View v)
    {
        Conversation.getPopup(conversation).dismiss();
        Conversation.handleLongClick(conversation);
        // True consumes the press.
        return true;
    }
}
