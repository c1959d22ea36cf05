/*
 * Click handler that hands an AccountNameUpdateTask, built with this listener, to
 * AsyncExecutors.execute instead of doing the work inside onClick.
 */
package com.dalmelin.gdrive;

import android.view.View;

import com.lanvedor.util.AsyncExecutors;

class SettingsClickListener implements View.OnClickListener {
    final SettingsGoogleDrive settings;

    SettingsClickListener(SettingsGoogleDrive drive) {
        this.settings = drive;
    }

    @Override
    public void onClick(View view) {
        AsyncExecutors.execute(new AccountNameUpdateTask(this));
    }
}
