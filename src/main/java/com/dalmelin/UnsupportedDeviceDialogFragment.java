/*
 * Blocks back and outside taps, so OK is the only way out, and OK finishes the hosting activity.
 * The title is the app name and the message says the device is unsupported.
 */
package com.dalmelin;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/** Tells that the app does not run on this device; the screen closes when it is acknowledged. */
public class UnsupportedDeviceDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Set on the fragment, not the dialog: DialogFragment applies it to the dialog it shows.
        setCancelable(false);
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.app_name).setMessage(R.string.device_unsupported)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                }).create();
    }
}
