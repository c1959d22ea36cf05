/*
 * Preference click handler that opens the SettingsGoogleDrive activity, using the SettingsChat
 * screen as the intent's context.
 */
package com.dalmelin;

import android.content.Intent;
import android.preference.Preference;

import com.dalmelin.gdrive.SettingsGoogleDrive;

class OpenDrivePreferenceListener implements Preference.OnPreferenceClickListener
{
    final SettingsChat settings;
    
    OpenDrivePreferenceListener(SettingsChat settings) {
        this.settings = settings;
    }
    
    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        Intent intent = new Intent(this.settings, SettingsGoogleDrive.class);
        this.settings.startActivity(intent);
        // Returning true marks the click as handled.
        return true;
    }
}
