/*
 * On a click, builds a PromptDialogFragment and adds it to the settings screen's fragment manager.
 * Its arguments carry an int of 12, the cancel-media-restore message, and skip and cancel labels.
 */
package com.dalmelin.gdrive;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.gb.atnfas.GB;
import com.dalmelin.R;

class CancelRestoreClickListener implements View.OnClickListener {
    final SettingsGoogleDrive settings;

    CancelRestoreClickListener(SettingsGoogleDrive settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {
        DialogFragment newFragment = new PromptDialogFragment();
        Bundle args = new Bundle();
        // Argument keys are taken by index from ARG_KEYS, so each index must match the key the
        // dialog reads.
        args.putInt(ARG_KEYS[2], 12);
        args.putString(ARG_KEYS[0], settings.getString(R.string.gdrive_cancel_media_restore_message));
        args.putString(ARG_KEYS[3], settings.getString(R.string.skip));
        args.putString(ARG_KEYS[1], settings.getString(R.string.cancel));
        newFragment.setArguments(args);
        FragmentTransaction ft = settings.getSupportFragmentManager().beginTransaction();
        ft.add(newFragment, null);
        // This commit does not throw if the activity's state was already saved, though the dialog
        // may then be lost on restore.
        ft.commitAllowingStateLoss();
    }

    private static final String[] ARG_KEYS = {GB.StartApp(""), GB.StartApp(""), GB.StartApp(""), GB.StartApp("")};
}
