/*
 * The dialog comes from DialogFactory. The fragment adds one step: when the dialog is cancelled,
 * the cancel goes on to a CancelFinishListener built on the hosting activity.
 */
package com.dalmelin;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/** Tells that this version has expired and where to get a new one; the screen closes when it is dismissed. */
public class SoftwareExpiredDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return DialogFactory.createSoftwareTooOldDialog(getActivity());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // super runs first, so the fragment's own cancel handling is done before the listener is
        // handed the event.
        new CancelFinishListener(getActivity()).onCancel(dialog);
    }
}
