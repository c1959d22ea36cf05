/*
 * Opens SettingsChatHistory from the chat settings screen when its preference is clicked.
 * Returning true marks the click as handled.
 */
package com.dalmelin;

import android.content.Intent;
import android.preference.Preference;

class ChatHistoryPreferenceListener implements Preference.OnPreferenceClickListener {
    final SettingsChat chat;

    ChatHistoryPreferenceListener(SettingsChat chat) {
        this.chat = chat;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        this.chat.startActivity(new Intent(this.chat, SettingsChatHistory.class));
        return true;
    }
}
