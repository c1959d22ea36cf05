/*
 * Built through newInstance, which puts the message's string resource id in the arguments;
 * onCreateDialog reads it back and shows it with a single re-register button handled by
 * ReRegisterClickListener.
 */
package com.dalmelin;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/** Tells that the server no longer accepts this account, and offers to register again. */
public class DialogToastActivity$LoginFailedDialogFragment extends DialogFragment {
    private static final String ARG_MESSAGE_ID = "message_id";

    public static DialogToastActivity$LoginFailedDialogFragment newInstance(int messageId) {
        DialogToastActivity$LoginFailedDialogFragment fragment = new DialogToastActivity$LoginFailedDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MESSAGE_ID, messageId);
        // Arguments rather than a field keep the id when the system recreates the fragment.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses and taps outside cannot close it; only the button can.
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getInt(ARG_MESSAGE_ID))
                .setPositiveButton(R.string.overlay_reregister, new ReRegisterClickListener(this))
                .create();
    }
}
