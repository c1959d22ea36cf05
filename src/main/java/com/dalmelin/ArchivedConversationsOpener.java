/*
 * Click listener that opens the archived-conversations screen, using the fragment's host activity
 * as the intent's context and the fragment itself to start it.
 */
package com.dalmelin;

import android.content.Intent;
import android.view.View;

class ArchivedConversationsOpener implements View.OnClickListener {
    final ConversationsFragment conversationsFragment;

    ArchivedConversationsOpener(ConversationsFragment conversationsFragment) {
        this.conversationsFragment = conversationsFragment;
    }

    @Override
    public void onClick(View v) {
        this.conversationsFragment.startActivity(new Intent(this.conversationsFragment.getActivity(), ArchivedConversationsActivity.class));
    }
}
