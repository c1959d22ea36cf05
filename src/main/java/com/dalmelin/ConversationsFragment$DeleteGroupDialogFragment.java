/*
 * Builds the confirmation dialog for deleting a group chat. The group is resolved from the ARG_JID
 * argument and shown by name, and each button gets its own listener.
 */
package com.dalmelin;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/** The delete of a group's chat (once it has been left), asked first. */
public class ConversationsFragment$DeleteGroupDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Requires the arguments set by ConversationsFragment.prepareDialog; chatOf reads the jid
        // from them.
        ContactRecord group = ConversationsFragment.chatOf(this);
        return new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.delete_group_dialog_title, group.getDisplayName(getActivity())))
                .setPositiveButton(R.string.delete_group, new DeleteGroupDialogClickListener(this, group))
                .setNegativeButton(R.string.cancel, new DeleteGroupDialogDismissListener(this)).create();
    }
}
