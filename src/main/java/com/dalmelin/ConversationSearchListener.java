/*
 * Forwards each change in the search box text to the conversations fragment of the given
 * Conversations screen.
 */
package com.dalmelin;

import android.support.v7.widget.SearchView;

class ConversationSearchListener implements SearchView.OnQueryTextListener {
    final Conversations conversations;

    ConversationSearchListener(Conversations conversations1) {
        conversations = conversations1;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        Conversations.callGetConversationsFragment(conversations).accept(s);
        // Returning false keeps SearchView's default handling. Submit adds nothing, because
        // filtering already happens on every text change.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }
}
