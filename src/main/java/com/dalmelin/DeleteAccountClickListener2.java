/*
 * Handles a preference click on the account settings screen by starting the DeleteAccount
 * activity.
 */
package com.dalmelin;

import android.content.Intent;
import android.preference.Preference;

class DeleteAccountClickListener2 implements Preference.OnPreferenceClickListener {
    final SettingsAccount activity;

    DeleteAccountClickListener2(SettingsAccount settingsAccount) {
        activity = settingsAccount;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.startActivity(new Intent(activity, DeleteAccount.class));
        // Returning true marks the click as handled, so the preference's default click handling is
        // skipped.
        return true;
    }
}
