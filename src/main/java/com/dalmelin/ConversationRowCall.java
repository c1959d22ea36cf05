/*
 * A conversation row for call entries that uses the call layouts for the left and right sides.
 * setMessage calls the onBindCall hook before the superclass update whenever the message changes
 * or verifyMessageKeys is set; the hook's body is empty.
 */
package com.dalmelin;

import android.content.Context;

public class ConversationRowCall extends ConversationRow {


    @Override
    public void setMessage(com.dalmelin.protocol.MediaAttachment message, boolean verifyMessageKeys) {
        // The comparison runs before super.setMessage, so it checks against the previous message.
        if (this.currentMessage != message || verifyMessageKeys) {
            onBindCall(message);
        }
        super.setMessage(message, verifyMessageKeys);
    }

    public ConversationRowCall(Context context, com.dalmelin.protocol.MediaAttachment message) {
        super(context, message);
    }

    @Override
    protected int getLeftLayout() {
        return R.layout.conversation_row_call_left;
    }

    @Override
    protected int getRightLayout() {
        return R.layout.conversation_row_call_right;
    }

    private void onBindCall(com.dalmelin.protocol.MediaAttachment message) {
    }

}
