/*
 * On any choice in the email conversation dialog, dismisses the fragment and then emails the
 * stored contact's conversation from the fragment's activity. The final argument is always false,
 * whichever item was picked.
 */
package com.dalmelin;

import android.content.DialogInterface;

class EmailChoiceClickListener implements DialogInterface.OnClickListener {
    final ConversationsFragment$EmailConversationMediaChoiceDialogFragment fragment;
    final ContactRecord contact;

    EmailChoiceClickListener(ConversationsFragment$EmailConversationMediaChoiceDialogFragment ConversationsFragment$EmailConversationMediaChoiceDialogFragment,
            ContactRecord contactRecord) {
        this.fragment = ConversationsFragment$EmailConversationMediaChoiceDialogFragment;
        this.contact = contactRecord;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onClick(DialogInterface dialogInterface, int n) {
        this.fragment.dismiss();
        // The fragment's activity is cast to LifecycleListener, so a host activity that does not
        // implement it throws ClassCastException here.
        Conversation.emailConversation(this.fragment.getActivity(), (LifecycleListener)this.fragment.getActivity(), this.contact, false);
    }
}
