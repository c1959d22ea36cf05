/*
 * Handles a debounced click on the encryption row and opens a dialog about the contact that the
 * info screen shows.
 */
package com.dalmelin;

import android.view.View;

import com.lanvedor.util.DebouncedClickListener;

/** The encryption row of a contact's info: explains whether the chat is end-to-end encrypted. */
class EncryptionInfoClickListener extends DebouncedClickListener {
    final ContactInfo info;

    EncryptionInfoClickListener(ContactInfo info) {
        this.info = info;
    }

    @Override
    public void onDebouncedClick(View view) {
        // The dialog is built for the raw jid of that screen's contact and shown through the
        // screen's own fragment manager, with no tag.
        ChatInfoActivity$EncryptionExplanationDialogFragment.newInstance(ContactInfo.getContact(this.info).rawJid)
                .show(this.info.getSupportFragmentManager(), null);
    }
}
