/*
 * Preference click listener that opens dialog id 3 on the chat-history settings screen and returns
 * true to mark the click as handled.
 */
package com.dalmelin;

import android.preference.Preference;

class ChatHistoryPreferenceListener2
  implements Preference.OnPreferenceClickListener {
  final SettingsChatHistory history;

  ChatHistoryPreferenceListener2(SettingsChatHistory settingsChatHistory) {
    this.history = settingsChatHistory;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    this.history.showDialog(3);
    return true;
  }
}
