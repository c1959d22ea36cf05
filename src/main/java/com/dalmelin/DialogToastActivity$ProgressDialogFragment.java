/*
 * Shows the wait text with an indeterminate spinner and gives the user no way to close it.
 */
package com.dalmelin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/** An indeterminate "please wait" dialog that work running in the background dismisses when done. */
public class DialogToastActivity$ProgressDialogFragment extends DialogFragment {

    public DialogToastActivity$ProgressDialogFragment() {
        // Set on the fragment so back cannot dismiss it, and set again below on the dialog itself.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getString(R.string.register_wait_message));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        return dialog;
    }
}
