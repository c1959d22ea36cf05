/*
 * Builds the confirmation dialog for leaving a group. The group is resolved from the ARG_JID
 * argument, named in the message, and handed to the exit listener.
 */
package com.dalmelin;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/** Leaving a group, asked first. */
public class ConversationsFragment$ExitGroupDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Needs the arguments set by ConversationsFragment.prepareDialog before the dialog is
        // shown.
        ContactRecord group = ConversationsFragment.chatOf(this);
        return new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.exit_group_dialog_title, group.getDisplayName(getActivity())))
                .setPositiveButton(R.string.exit, new ExitGroupClickListener(this, group))
                .setNegativeButton(R.string.cancel, new ExitGroupDialogDismissListener(this)).create();
    }
}
