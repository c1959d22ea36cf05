/*
 * Builds a list dialog whose entries come from the camera_actions string array and which closes on
 * an outside touch; a CapturePictureClickListener given this fragment handles the tapped entry.
 */
package com.dalmelin;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

public class Conversation$CapturePictureOrVideoDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(getResources().getStringArray(R.array.camera_actions), new CapturePictureClickListener(this));
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
