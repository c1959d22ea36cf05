/*
 * Preference click handler that starts a conversation backup. It always reports the
 * BACKUP_CONVERSATIONS event first, then runs a BackupTask on the async executors only when
 * App.checkExternalStorage passes for the settings screen's callback. It returns true, so the
 * click counts as handled even when the storage check fails.
 */
package com.dalmelin;

import android.preference.Preference;

import com.lanvedor.fieldstats.FieldStatsEvent;
import com.lanvedor.util.AsyncExecutors;

class SettingsChatPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final SettingsChat settings;

    SettingsChatPreferenceClickListener(SettingsChat settingsChat) {
        this.settings = settingsChat;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        FieldStatsReporter.reportSimpleEvent(FieldStatsEvent.BACKUP_CONVERSATIONS);
        if (App.checkExternalStorage(SettingsChat.getCallback(this.settings)))
            AsyncExecutors.executeTask(new BackupTask(this.settings, new SettingsChatRunnable(this)), new Void[0]);
        return true;
    }
}
