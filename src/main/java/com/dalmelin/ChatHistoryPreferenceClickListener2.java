/*
 * Preference click handler that asks SettingsChatHistory to show dialog id 4 and returns true to
 * mark the click as handled.
 */
package com.dalmelin;

import android.preference.Preference;

class ChatHistoryPreferenceClickListener2 implements Preference.OnPreferenceClickListener {
    final SettingsChatHistory settings;
    
    ChatHistoryPreferenceClickListener2(SettingsChatHistory settings) {
        this.settings = settings;
    }
    
    @Override
    public boolean onPreferenceClick(Preference preference) {
        settings.showDialog(4);
          return true;
      }

}
