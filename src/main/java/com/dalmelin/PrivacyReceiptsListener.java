/*
 * When the receipts privacy preference changes to true, a StorageRunnable is started in the
 * background. Any change is then recorded as a boolean field stat, and returning true always lets
 * the preference store the new value.
 */
package com.dalmelin;

import android.preference.Preference;

import com.lanvedor.fieldstats.FieldStat;
import com.lanvedor.fieldstats.FieldStatsLogger;
import com.lanvedor.util.AsyncExecutors;

class PrivacyReceiptsListener implements Preference.OnPreferenceChangeListener {
    final SettingsPrivacy settings;

    PrivacyReceiptsListener(SettingsPrivacy settingsPrivacy) {
        this.settings = settingsPrivacy;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        // Boolean.TRUE.equals treats a null or non-Boolean value as false instead of throwing.
        if (Boolean.TRUE.equals(obj)) {
            AsyncExecutors.execute(new StorageRunnable(this));
        }
        FieldStatsLogger.setBoolean(this.settings.getApplicationContext(), FieldStat.RECEIPTS_ENABLED, Boolean.valueOf(Boolean.TRUE.equals(obj)));
        return true;
    }
}
