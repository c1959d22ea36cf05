/*
 * Adapts the file callback so that each file passed to onFile goes to Conversation.attachFile
 * together with the conversation held here.
 */
package com.dalmelin;

import com.lanvedor.util.FileCallback;

import java.io.File;

class ConversationFileListener implements FileCallback {
    final Conversation conversation;

    ConversationFileListener(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onFile(File file) {
        Conversation.attachFile(this.conversation, file);
    }
}
