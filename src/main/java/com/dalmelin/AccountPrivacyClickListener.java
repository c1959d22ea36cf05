/*
 * Opens the SettingsPrivacy screen when a preference is clicked, starting it from the
 * SettingsAccount activity given at construction.
 */
package com.dalmelin;

import android.content.Intent;
import android.preference.Preference;

class AccountPrivacyClickListener implements Preference.OnPreferenceClickListener {
        final SettingsAccount account;

        AccountPrivacyClickListener(SettingsAccount account) {
            this.account = account;
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            Intent intent = new Intent(this.account, SettingsPrivacy.class);
            this.account.startActivity(intent);
            // Returning true marks the click as handled, so no further click handling runs for
            // this preference.
            return true;
        }
    }
