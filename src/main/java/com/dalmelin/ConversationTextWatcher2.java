/*
 * Text watcher that acts only after an edit, and only while the conversation does not suppress
 * text changes.
 */
package com.dalmelin;

import android.text.Editable;
import android.text.TextWatcher;

class ConversationTextWatcher2 implements TextWatcher {
    final Conversation conversation;

    ConversationTextWatcher2(Conversation conversation) {
        this.conversation = conversation;
    }

    public void beforeTextChanged(CharSequence charSequence, int n, int n2, int n3) {
    }

    public void onTextChanged(CharSequence charSequence, int n, int n2, int n3) {
    }

    public void afterTextChanged(Editable editable) {
        if (!Conversation.isTextChangeSuppressed(this.conversation)) {
            // Non-empty text stores 0 under the contact's jid and, outside debug mode, stops
            // there; empty text calls resetToEula for that jid.
            if (editable.toString().length() != 0) {
                App.saveIntSetting(this.conversation.contact.jid, 0);
                if (!DialogToastActivity.debugMode) return;
            }
            App.resetToEula(this.conversation.contact.jid);
        }
    }
}
