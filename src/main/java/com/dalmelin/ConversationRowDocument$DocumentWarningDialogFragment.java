/*
 * Warns the user before a document is opened. newInstance stores the message's update time in the
 * arguments bundle. onCreateDialog then builds an alert with the warning text, an Open button
 * handled by a DocumentOpenClickListener that is given this fragment, and a Cancel button with no
 * listener, which only dismisses the dialog.
 */
package com.dalmelin;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.gb.atnfas.GB;

public class ConversationRowDocument$DocumentWarningDialogFragment extends DialogFragment {

    private static final String argKey = GB.StartApp("");

    /**
     * The value goes into the fragment arguments so that it survives when the system recreates the
     * fragment.
     */
    public static com.dalmelin.ConversationRowDocument$DocumentWarningDialogFragment newInstance(long messageUpdateTime) {
        com.dalmelin.ConversationRowDocument$DocumentWarningDialogFragment result = new com.dalmelin.ConversationRowDocument$DocumentWarningDialogFragment();
        Bundle args = new Bundle();
        args.putLong(argKey, messageUpdateTime);
        result.setArguments(args);
        return result;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getContext())
                .setMessage(getString(R.string.warning_opening_document))
                .setPositiveButton(R.string.open, new DocumentOpenClickListener(this))
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
