/*
 * Shows a confirmation dialog before all stars are removed. Its positive button hands off to
 * UnstarAllClickListener.
 */
package com.dalmelin;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

public class StarredMessagesActivity$UnstarAllDialogFragment extends DialogFragment {
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Cancel passes a null listener, so it only closes the dialog and nothing is unstarred.
        return new AlertDialog.Builder(getActivity()).setMessage(R.string.unstar_all_confirmation).setPositiveButton(R.string.remove_star, new UnstarAllClickListener(this)).setNegativeButton(R.string.cancel, null).create();
    }
}
