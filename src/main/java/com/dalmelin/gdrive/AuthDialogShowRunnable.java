/*
 * Adds the authorization request dialog fragment to the settings activity under TAG, but only when
 * GoogleDriveHelper.canShowDialog returns false for that activity.
 */
package com.dalmelin.gdrive;

import android.support.v4.app.FragmentTransaction;

import com.gb.atnfas.GB;

class AuthDialogShowRunnable implements Runnable {
    private static final String TAG;
    final SettingsGoogleDrive drive;
    final SettingsGoogleDrive$AuthRequestDialogFragment authFragment;

    static {
        TAG = GB.StartApp("".intern());
    }

    AuthDialogShowRunnable(SettingsGoogleDrive drive, SettingsGoogleDrive$AuthRequestDialogFragment authFragment) {
        this.drive = drive;
        this.authFragment = authFragment;
    }

    @Override
    public void run() {
        if(!GoogleDriveHelper.canShowDialog(drive)) {
            FragmentTransaction fragmentTransaction = drive.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(authFragment, TAG);
            // commitAllowingStateLoss lets the add go through after the activity has saved its
            // state, where a plain commit would throw; the added fragment may then not be
            // restored.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }
}
