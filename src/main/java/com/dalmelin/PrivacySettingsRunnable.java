/*
 * When privacy changes are still pending, it drops them all and shows a failed-to-update toast. If
 * a SettingsPrivacy instance exists, it also refreshes that instance's preferences. With nothing
 * pending, it does nothing.
 */
package com.dalmelin;

final class PrivacySettingsRunnable implements Runnable {
    PrivacySettingsRunnable() {
    }

    @Override
    public void run() {
        if (!SettingsPrivacy.getPendingChanges().isEmpty()) {
            SettingsPrivacy.getPendingChanges().clear();
            App.showToastResId(App.getApplication().getApplicationContext(), R.string.failed_to_update_privacy_settings, 1);
            if (SettingsPrivacy.getInstance() != null) {
                SettingsPrivacy.refreshPreferences(SettingsPrivacy.getInstance());
            }
        }
    }
}
