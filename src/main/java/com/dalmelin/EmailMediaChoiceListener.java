/*
 * Dismisses the media-choice dialog fragment, then opens the chosen contact's conversation from
 * the fragment's activity with true as the final flag.
 */
package com.dalmelin;

import android.content.DialogInterface;

class EmailMediaChoiceListener implements DialogInterface.OnClickListener {
    final ConversationsFragment$EmailConversationMediaChoiceDialogFragment fragment;
    final ContactRecord conversation;

    EmailMediaChoiceListener(ConversationsFragment$EmailConversationMediaChoiceDialogFragment e, ContactRecord c) {
        conversation = c;
        fragment = e;
    }

    @Override
    public void onClick (DialogInterface dialogInterface, int i) {
        fragment.dismiss();
        // The hosting activity must implement LifecycleListener, or the cast throws
        // ClassCastException.
        Conversation.openConversation(fragment.getActivity(), (LifecycleListener) fragment.getActivity(), conversation, true);
    }
}
