/*
 * newInstance stores the text in the arguments; onCreateDialog reads it back and builds an alert
 * whose OK button goes to MessageDialogClickListener.
 */
package com.dalmelin;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/** A message with an OK button that closes it. */
public class DialogToastActivity$MessageDialogFragment extends DialogFragment {
    private static final String ARG_MESSAGE = "message";

    public static DialogToastActivity$MessageDialogFragment newInstance(String message) {
        DialogToastActivity$MessageDialogFragment fragment = new DialogToastActivity$MessageDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        // Arguments survive the fragment being recreated, unlike a field set after construction.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // There is no setCancelable call here, so back still closes the dialog.
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString(ARG_MESSAGE))
                .setPositiveButton(R.string.ok, new MessageDialogClickListener(this))
                .create();
    }
}
