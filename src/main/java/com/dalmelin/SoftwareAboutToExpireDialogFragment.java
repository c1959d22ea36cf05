/*
 * Builds its dialog through SoftwareExpiryHelper; the fragment only ties that dialog to the
 * lifecycle of the activity that hosts it.
 */
package com.dalmelin;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/** Reminds that this version expires in a few days, with a way to upgrade. */
public class SoftwareAboutToExpireDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return SoftwareExpiryHelper.createExpiryDialog(getActivity());
    }
}
