package com.dalmelin;

final class PrivacySettingsRunnable implements Runnable {
    PrivacySettingsRunnable() {
    }

    @Override
    public void run() {
        if (!SettingsPrivacy.getPendingUpdates().isEmpty()) {
            SettingsPrivacy.getPendingUpdates().clear();
            App.showToastResId(App.getApplication().getApplicationContext(), R.string.failed_to_update_privacy_settings, 1);
            if (SettingsPrivacy.getPendingCallback() != null) {
                SettingsPrivacy.applyPendingCallback(SettingsPrivacy.getPendingCallback());
            }
        }
    }
}
