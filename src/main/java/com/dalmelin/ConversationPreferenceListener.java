/*
 * On each click, copies the stored checkbox's checked state into Conversation.chatOptionEnabled;
 * the clicked-preference argument is not read.
 */
package com.dalmelin;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

class ConversationPreferenceListener implements Preference.OnPreferenceClickListener {
  ConversationPreferenceListener(SettingsChat settingsChat, CheckBoxPreference checkBox) {
    chat = settingsChat;
    preference = checkBox;
  }
  @Override
  public boolean onPreferenceClick(Preference preference) {
    // Both paths return true, which marks the click as handled.
    if (this.preference.isChecked()) {
      Conversation.chatOptionEnabled=true;
      if (!DialogToastActivity.debugMode) {
        return true;
      }
    }
    Conversation.chatOptionEnabled = false;
    return true;
  }
  final SettingsChat chat;
  final CheckBoxPreference preference;
}
