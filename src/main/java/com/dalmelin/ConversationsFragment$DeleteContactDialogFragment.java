/*
 * Builds the confirmation dialog for deleting a one-to-one chat. It reads the chat's jid from the
 * arguments that ConversationsFragment.prepareDialog stored, names the contact in the message, and
 * passes the contact to DeleteContactClickListener for the positive button.
 */
package com.dalmelin;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/** The delete of a chat with a contact, asked first. */
public class ConversationsFragment$DeleteContactDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // chatOf needs the ARG_JID argument, so this dialog must be prepared with prepareDialog
        // before it is shown.
        ContactRecord contact = ConversationsFragment.chatOf(this);
        return new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.delete_confirmation, contact.getDisplayName(getActivity())))
                .setPositiveButton(R.string.delete, new DeleteContactClickListener(this, contact))
                .setNegativeButton(R.string.cancel, null).create();
    }
}
