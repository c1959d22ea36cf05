/*
 * Handles a change to a per-chat LED list preference. If Build.MODEL contains either of two stored
 * strings and the chosen value differs from a third, onIndexChanged is called with the
 * led_support_green_only string. The summary is then set to the chosen entry's label, and the
 * value is saved for the activity's jid through setStatusText. Returning true lets the preference
 * keep the new value.
 */
package com.dalmelin;

import android.os.Build;
import android.preference.ListPreference;
import android.preference.Preference;

import com.gb.atnfas.GB;

class LedPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
   /**
    * Three strings decoded once by the static block. Indexes 0 and 2 are matched against
    * Build.MODEL, and index 1 against the chosen value.
    */
   private static final String[] lookupStrings;
   final SettingsJidNotificationActivity activity;
   final ChatSettingsStore notificationPrefs;

   LedPreferenceChangeListener(SettingsJidNotificationActivity activity, ChatSettingsStore notificationPrefs) {
      this.activity = activity;
      this.notificationPrefs = notificationPrefs;
   }

   @Override
   public boolean onPreferenceChange(Preference preference, Object value) {
      if((Build.MODEL.contains(lookupStrings[2]) || Build.MODEL.contains(lookupStrings[0])) && !value.toString().equals(lookupStrings[1])) {
         this.activity.onIndexChanged(R.string.led_support_green_only);
      }

      ListPreference listPreference = (ListPreference)preference;
      int index = listPreference.findIndexOfValue((String)value);
      preference.setSummary(listPreference.getEntries()[index].toString());
      this.notificationPrefs.setStatusText(this.activity.getJid(), value.toString());
      return true;
   }

   // the strings are stored XOR-encoded
   static {
      String[] encoded = new String[]{"", "", ""};
      String[] decoded = new String[3];
      // Each string is decoded on its own, so the five-key cycle restarts at position 0 for every
      // entry.
      for(int index = 0; index < encoded.length; ++index) {
         char[] chars = encoded[index].toCharArray();
         int length = chars.length;
         for(int i = 0; length > i; ++i) {
            int key;
            switch(i % 5) {
            case 0:
               key = 46;
               break;
            case 1:
               key = 83;
               break;
            case 2:
               key = 29;
               break;
            case 3:
               key = 69;
               break;
            default:
               key = 24;
            }

            chars[i] = (char)(key ^ chars[i]);
         }

         decoded[index] = GB.StartApp((new String(chars)).intern());
      }

      lookupStrings = decoded;
   }
}
