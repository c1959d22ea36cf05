/*
 * Preference click handler that asks the chat-history settings screen to show dialog 5 and returns
 * true to report the click as handled.
 */
package com.dalmelin;

import android.preference.Preference;

class ChatHistoryPreferenceClickListener implements Preference.OnPreferenceClickListener {

    final SettingsChatHistory history;

    ChatHistoryPreferenceClickListener(SettingsChatHistory chathistory) {
        super();
        history = chathistory;
    }
    public boolean onPreferenceClick(Preference preferences) {
        history.showDialog(5);
        return true;
    }
}
