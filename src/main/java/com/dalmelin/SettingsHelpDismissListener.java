/*
 * Dialog button handler that removes managed dialog 123 from the help settings screen, discarding
 * its saved state.
 */
package com.dalmelin;

import android.content.DialogInterface;

class SettingsHelpDismissListener implements DialogInterface.OnClickListener {
    final SettingsHelp settingsHelp;

    SettingsHelpDismissListener(SettingsHelp settingsHelp) {
        this.settingsHelp = settingsHelp;
    }

    public void onClick(DialogInterface dialog, int id) {
        this.settingsHelp.removeDialog(123);
    }
}
