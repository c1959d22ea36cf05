/*
 * Submits the conversation search when the IME action is search (3) or a key-down event for Enter
 * (66) arrives, returning true to consume it. Any other action returns false, leaving it to
 * default handling.
 */
package com.dalmelin;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchSubmitListener
    implements android.widget.TextView.OnEditorActionListener
{

    final ConversationSearchCallback callback;

    SearchSubmitListener(ConversationSearchCallback conversationsearchcallback)
    {
        this.callback = conversationsearchcallback;
    }

    @Override
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        boolean flag;
        // An Enter key-up does not match, so a single press submits once rather than twice.
        if(i == 3 || keyevent != null && keyevent.getKeyCode() == 66 && keyevent.getAction() == 0)
        {
            Conversation.submitSearch(this.callback.conversation, true);
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }
}
