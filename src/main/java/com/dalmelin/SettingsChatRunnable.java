package com.dalmelin;

/** After a backup of the chats from the chat settings, shows the new time of the last backup. */
class SettingsChatRunnable implements Runnable {
    final SettingsChatPreferenceClickListener listener;

    SettingsChatRunnable(SettingsChatPreferenceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        SettingsChat.refreshBackupPreference(this.listener.settings);
    }
}
