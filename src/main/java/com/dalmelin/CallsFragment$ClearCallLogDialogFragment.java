/*
 * Confirmation dialog for clearing the call log: OK goes to a ClearCallLogClickListener bound to
 * this fragment, and Cancel has no listener, so it only dismisses.
 */
package com.dalmelin;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

public class CallsFragment$ClearCallLogDialogFragment extends DialogFragment {
    public CallsFragment$ClearCallLogDialogFragment() {
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ClearCallLogClickListener listener = new ClearCallLogClickListener(this);
        Dialog dialog = (new AlertDialog.Builder(this.getActivity())).setMessage(R.string.clear_call_log_ask).setPositiveButton(R.string.ok, listener).setNegativeButton(R.string.cancel, null).create();
        return dialog;
    }
}
