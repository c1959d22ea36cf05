/*
 * Click listener that starts the notification settings screen, using the Settings activity both as
 * the intent's context and as the launcher.
 */
package com.dalmelin;

import android.content.Intent;
import android.view.View;

class SettingsNotificationsOpener implements View.OnClickListener {
    final Settings settings;

    SettingsNotificationsOpener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {
        this.settings.startActivity(new Intent(this.settings, SettingsNotifications.class));
    }
}
