/*
 * Click listener that opens the SettingsDataUsage screen, with the Settings activity as both
 * context and starter.
 */
package com.dalmelin;

import android.content.Intent;
import android.view.View;

class SettingsDataUsageListener implements View.OnClickListener {
    final Settings settings;

    SettingsDataUsageListener(Settings settings) {
        this.settings = settings;
    }

    public void onClick(View view) {
        this.settings.startActivity(new Intent(this.settings, SettingsDataUsage.class));
    }
}
