/*
 * Handles a button in a conversation dialog. It dismisses the dialog first, then checks the
 * contact store's ALLOW permission for the contact's jid. When allowed, it continues through
 * Conversation.onContactAllowed; otherwise it hides the contact's notification.
 */
package com.dalmelin;

import android.view.View;

class ConversationAllowClickListener implements View.OnClickListener {
    final Conversation conversation;

    ConversationAllowClickListener(Conversation conversation) {
        this.conversation = conversation;
    }

    public void onClick(View v) {
        Conversation.getDialog(this.conversation).dismiss();
        if (App.contactStore.hasPermission(this.conversation.contact.jid, ContactPermission.ALLOW)) {
            Conversation.onContactAllowed(this.conversation);
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        App.hideNotification(this.conversation.contact, this.conversation);
    }
}
