/*
 * Closes the conversation's attachment dialog, then opens the document picker for that
 * conversation's jid.
 */
package com.dalmelin;

import android.view.View;

import com.lanvedor.util.MediaUtils;

class DocumentPickClickListener implements View.OnClickListener {
    final Conversation conversation;

    DocumentPickClickListener(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onClick(View view) {
        Conversation.getAttachmentDialog(this.conversation).dismiss();
        MediaUtils.openDocumentPicker(this.conversation, this.conversation.jid);
    }
}
