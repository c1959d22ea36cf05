/*
 * List-dialog click handler: the clicked position selects a LabeledItem from the contact list, and
 * its detail is passed to ContactSharer.openConversation with the fragment's context.
 */
package com.dalmelin;

import android.content.DialogInterface;

import com.lanvedor.util.ContactSharer;

import java.util.List;

class SharedContactCopyListener implements DialogInterface.OnClickListener {
    final List contacts;
    final ConversationRowContact$MessageSharedContactDialogFragment fragment;

    SharedContactCopyListener(ConversationRowContact$MessageSharedContactDialogFragment fragment, List list) {
        super();
        this.fragment = fragment;
        this.contacts = list;
    }

    public void onClick(DialogInterface dialog, int which) {
        // which must be a valid index into contacts and the element must be a LabeledItem;
        // otherwise get or the cast throws.
        ContactSharer.openConversation(((LabeledItem) this.contacts.get(which)).detail, this.fragment.getContext());
    }
}
