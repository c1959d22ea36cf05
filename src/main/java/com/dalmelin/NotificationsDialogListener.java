/*
 * A dialog button listener for SettingsNotifications. It keeps the settings reference but takes no
 * action when clicked.
 */
package com.dalmelin;

import android.content.DialogInterface;

class NotificationsDialogListener implements DialogInterface.OnClickListener {
    final SettingsNotifications settings;

    NotificationsDialogListener(SettingsNotifications settingsNotifications) {
        this.settings = settingsNotifications;
    }

    // Only lets the dialog close; nothing else happens.
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
