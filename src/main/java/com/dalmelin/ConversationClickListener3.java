/*
 * Click handler that calls Conversation.showSearch with false for the conversation held by its
 * owning search callback.
 */
package com.dalmelin;

import android.view.View;

class ConversationClickListener3 implements View.OnClickListener {
    final ConversationSearchCallback owner;

    ConversationClickListener3(ConversationSearchCallback owner) {
        super();
        this.owner = owner;
    }


    @Override
public void onClick(View v) {
        Conversation.showSearch(this.owner.conversation, false);
    }
}
