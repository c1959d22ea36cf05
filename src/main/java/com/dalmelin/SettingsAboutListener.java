/*
 * Preference click handler that records an ABOUT field-stats event and then opens the About
 * activity from the help settings screen.
 */
package com.dalmelin;

import android.content.Intent;
import android.preference.Preference;

import com.lanvedor.fieldstats.FieldStatsEvent;

class SettingsAboutListener
        implements Preference.OnPreferenceClickListener {
    final SettingsHelp settingsHelp;

    SettingsAboutListener(SettingsHelp help) {
        this.settingsHelp = help;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        FieldStatsReporter.reportSimpleEvent(FieldStatsEvent.ABOUT);
        Intent intent = new Intent(settingsHelp, About.class);
        settingsHelp.startActivity(intent);
        // Returning true tells the preference framework that the click was handled.
        return true;
    }
}
