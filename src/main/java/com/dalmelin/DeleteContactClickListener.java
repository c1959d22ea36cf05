/*
 * Handles the confirming click of the delete-contact dialog. It logs, passes the contact's rawJid
 * to App.sendChatMessage, increments the deleted-contact count and then dismisses the dialog.
 */
package com.dalmelin;

import android.content.DialogInterface;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class DeleteContactClickListener implements DialogInterface.OnClickListener {
    final ConversationsFragment$DeleteContactDialogFragment fragment;
    final ContactRecord contactInfo;
    private static final String tag = GB.StartApp("");

    DeleteContactClickListener(ConversationsFragment$DeleteContactDialogFragment conversationsFragment$DeleteContactDialogFragment, ContactRecord contactInfo) {
        this.fragment = conversationsFragment$DeleteContactDialogFragment;
        this.contactInfo = contactInfo;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        Log.i(tag);
        App.sendChatMessage(this.contactInfo.rawJid);
        // The count is static on ConversationsFragment, so it adds up across dialog instances
        // instead of resetting with each one.
        ConversationsFragment.setDeletedContactCount(ConversationsFragment.getDeletedContactCount() + 1);
        this.fragment.dismiss();
    }
}
