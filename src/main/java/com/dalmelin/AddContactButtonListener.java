package com.dalmelin;

import android.view.View;

import com.lanvedor.util.DebouncedClickListener;

/** The "add contact" button of a shared-contact row in a chat: asks whether to add it as new or to an existing contact. */
class AddContactButtonListener extends DebouncedClickListener {
    final ConversationRowContact contact;

    private AddContactButtonListener(ConversationRowContact contact) {
        this.contact = contact;
    }

    AddContactButtonListener(ConversationRowContact contact, ConversationRowContactAccess access) {
        this(contact);
    }

    @Override
    public void onDebouncedClick(View view) {
        this.contact.showAddOrEditDialog();
    }
}
