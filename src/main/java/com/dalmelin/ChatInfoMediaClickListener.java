/*
 * On a click, builds the media viewer intent from the stored attachment, the chat info activity's
 * chat JID, its base context and the clicked view, then starts it from that activity.
 */
package com.dalmelin;

import android.content.Intent;
import android.view.View;

import com.dalmelin.protocol.MediaAttachment;

class ChatInfoMediaClickListener implements View.OnClickListener {
    final ChatInfoActivity activity;
    final MediaAttachment message;

    ChatInfoMediaClickListener(ChatInfoActivity chatInfoActivity, MediaAttachment abstractMediaMessage) {
        this.activity = chatInfoActivity;
        this.message = abstractMediaMessage;
    }

    @Override
    public void onClick(View view) {
        Intent intent = MediaView.createIntent(this.message, this.activity.getChatJid(), this.activity.getBaseContext(), view);
        this.activity.startActivity(intent);
    }
}
