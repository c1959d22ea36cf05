/*
 * Cancel listener for an auth-request dialog fragment. On cancel, it marks auth as requested on
 * its SettingsGoogleDrive activity and opens that activity's account lock.
 */
package com.dalmelin.gdrive;

import android.content.DialogInterface;

/** The user cancelled the wait for Google's answer: the settings screen stops waiting for the token. */
class AuthCancelListener implements DialogInterface.OnCancelListener {
    final SettingsGoogleDrive$AuthRequestDialogFragment fragment;

    AuthCancelListener(SettingsGoogleDrive$AuthRequestDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // getActivity can be null or a different activity once the fragment is detached; the
        // instanceof check skips both cases.
        if (fragment.getActivity() instanceof SettingsGoogleDrive) {
            SettingsGoogleDrive settings = (SettingsGoogleDrive) fragment.getActivity();
            SettingsGoogleDrive.setAuthRequested(settings, true);
            SettingsGoogleDrive.getAccountLock(settings).open();
        }
    }
}
