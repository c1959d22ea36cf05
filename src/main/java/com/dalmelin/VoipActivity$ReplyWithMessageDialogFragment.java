/*
 * Shows the reply messages from the incoming_call_reply_messages array as a list to pick from. The
 * click listener is handed the same array the list is built from, so the clicked positions match
 * its entries. A touch outside the list dismisses the dialog.
 */
package com.dalmelin;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Lets the user pick a reply message for an incoming call.
 */
public class VoipActivity$ReplyWithMessageDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        String[] items = getResources().getStringArray(R.array.incoming_call_reply_messages);
        dialogBuilder.setItems(items, new ReplyDialogClickListener(this, items));
        Dialog dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
