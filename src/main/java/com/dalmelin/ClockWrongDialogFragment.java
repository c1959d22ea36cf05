/*
 * Lets the fragment manager own the dialog DialogFactory builds, so it is rebuilt after a
 * configuration change; on cancel it runs the fragment's own handling first, then a
 * KillOnCancelListener for the activity.
 */
package com.dalmelin;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/** Tells that the phone's clock is wrong; the app stops when it is dismissed. */
public class ClockWrongDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return DialogFactory.createClockWrongDialog(getActivity());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        new KillOnCancelListener(getActivity()).onCancel(dialog);
    }
}
