/*
 * Shows the log-out-from-all confirmation; the positive button hands this fragment to
 * LogoutAllClickListener2.
 */
package com.dalmelin;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/** Asks before logging out from all computers. */
public class WebSessionsActivity$LogoutAllConfirmationDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null listener on the negative button only dismisses the dialog.
        return new AlertDialog.Builder(getActivity()).setMessage(R.string.web_sessions_logout_all_confirmation)
                .setPositiveButton(R.string.web_sessions_logout, new LogoutAllClickListener2(this))
                .setNegativeButton(R.string.cancel, null).create();
    }
}
