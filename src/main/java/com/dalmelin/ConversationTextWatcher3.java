/*
 * Keeps a conversation's in-message search in step with a search EditText. Each edit stores the
 * raw text, splits it into terms, runs the search and then redraws the message list. The field's
 * text direction follows whatever is typed.
 */
package com.dalmelin;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

class ConversationTextWatcher3 implements TextWatcher {
    final ConversationSearchCallback holder;
    final EditText editText;

    ConversationTextWatcher3(ConversationSearchCallback conversationSearchCallback, EditText editText2) {
        this.holder = conversationSearchCallback;
        this.editText = editText2;
    }

    public void afterTextChanged(Editable editable) {
        Conversation.setSearchText(this.holder.conversation, editable.toString());
        // The terms come from the stored text, so setSearchText must run before this line.
        Conversation.setSearchTerms(this.holder.conversation, MessageStore.splitSearchTerms(Conversation.getSearchText(this.holder.conversation)));
        Conversation.searchFor(this.holder.conversation, Conversation.getSearchText(this.holder.conversation));
        // For empty text, the results from searchFor are cleared, so the adapter refresh below
        // shows the list with no search results.
        if (TextUtils.isEmpty(Conversation.getSearchText(this.holder.conversation))) {
            Conversation.clearSearchResults(this.holder.conversation);
        }
        this.holder.conversation.messageAdapter.notifyDataSetChanged();
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Runs on every change, before afterTextChanged, so the direction matches the new text.
        LayoutUtils.updateDirection(this.editText, charSequence);
    }
}
