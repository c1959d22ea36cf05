/*
 * Restores the end ellipsis on the conversation title after a title task, after resetting the
 * title layout.
 */
package com.dalmelin;

import android.text.TextUtils;

class ConversationEllipsizeRunnable implements Runnable {
    final ConversationTitleTask titleSource;

    ConversationEllipsizeRunnable(ConversationTitleTask ctt) {
        this.titleSource = ctt;
    }

    public void run() {
        // The jid check skips a stale task when the conversation now shows a different contact.
        if (ConversationTitleTask.getJid(this.titleSource).equals(this.titleSource.conversation.contact.jid)) {
            Conversation.resetTitleLayout(this.titleSource.conversation);
            Conversation.getTitleView(this.titleSource.conversation).setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}
