/*
 * Opening the lock releases whatever thread blocks on the settings screen's account condition,
 * even though no account was checked.
 */
package com.dalmelin.gdrive;

import android.content.DialogInterface;

/** The Play services error dialog was dismissed: the settings screen stops waiting for the account check. */
class DialogDismissListener implements DialogInterface.OnCancelListener {
    final GooglePlayServicesChecker checker;

    DialogDismissListener(GooglePlayServicesChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        SettingsGoogleDrive.getAccountLock(checker.host.settings).open();
    }
}
