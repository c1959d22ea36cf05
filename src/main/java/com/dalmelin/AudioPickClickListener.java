/*
 * A click closes the conversation's attachment dialog and then starts picking audio for that same
 * conversation.
 */
package com.dalmelin;

import android.view.View;

class AudioPickClickListener implements View.OnClickListener {
    final Conversation conversation;

    AudioPickClickListener(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed first, before the picker starts.
        Conversation.getAttachmentDialog(this.conversation).dismiss();
        Conversation.pickAudio(this.conversation);
    }
}
