/*
 * Click handler that starts account selection on the settings screen, whatever view was tapped.
 */
package com.dalmelin.gdrive;

import android.view.View;

class RestoreClickListener implements View.OnClickListener {

    final SettingsGoogleDrive settings;

    RestoreClickListener(SettingsGoogleDrive settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        settings.chooseAccount();
    }
}
