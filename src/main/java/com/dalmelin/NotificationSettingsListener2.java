/*
 * Preference change listener for notification settings. On each change it may show dialog 7 on
 * certain device models and sets the list preference's summary to the chosen entry's label. For
 * two known keys it also stores the new value in ChatSettingsStore under a matching status-text
 * name. Its seven strings are built once at class load.
 */
package com.dalmelin;

import android.os.Build;
import android.preference.ListPreference;
import android.preference.Preference;

import com.gb.atnfas.GB;

class NotificationSettingsListener2 implements Preference.OnPreferenceChangeListener {
   private static final String[] strings;
   final SettingsNotifications settings;

   static {
      // Fills one seven-slot array with one string per pass of the loop below, in a fixed order.
      String[] decoded = new String[7];
      int index = 0;
      String encoded = "";
      int step = -1;
      String[] target = decoded;

      decode:
      while(true) {
         // Each character is XORed with one of five keys chosen by position modulo 5, and the text
         // then goes through GB.StartApp and is interned.
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         for(int pos = 0; length > pos; ++pos) {
            char ch = chars[pos];
            char key;
            switch(pos % 5) {
            case 0:
               key = 'X';
               break;
            case 1:
               key = 20;
               break;
            case 2:
               key = 'A';
               break;
            case 3:
               key = '5';
               break;
            default:
               key = 14;
            }

            chars[pos] = (char)(ch ^ key);
         }

         String value = GB.StartApp((new String(chars)).intern());
         // step starts at -1, so the default branch fills index 0 first; steps 0 to 4 fill indices
         // 1 to 5, and step 5 fills index 6, publishes the array and leaves the loop.
         switch(step) {
         case 0:
            target[index] = value;
            encoded = "";
            index = 2;
            target = decoded;
            step = 1;
            break;
         case 1:
            target[index] = value;
            encoded = "";
            index = 3;
            target = decoded;
            step = 2;
            break;
         case 2:
            target[index] = value;
            encoded = "";
            index = 4;
            target = decoded;
            step = 3;
            break;
         case 3:
            target[index] = value;
            index = 5;
            target = decoded;
            encoded = "";
            step = 4;
            break;
         case 4:
            target[index] = value;
            index = 6;
            encoded = "";
            step = 5;
            target = decoded;
            break;
         case 5:
            target[index] = value;
            strings = decoded;
            break decode;
         default:
            target[index] = value;
            encoded = "";
            index = 1;
            target = decoded;
            step = 0;
            break;
         }
      }
   }

   NotificationSettingsListener2(SettingsNotifications settings) {
      this.settings = settings;
   }

   public boolean onPreferenceChange(Preference preference, Object newValue) {
      boolean debugMode = DialogToastActivity.debugMode;
      // The model check matches substrings of Build.MODEL; dialog 7 is shown unless the new value
      // equals strings[5], and the summary is updated afterwards either way.
      if((Build.MODEL.contains(strings[6]) || Build.MODEL.contains(strings[3])) && !newValue.toString().equals(strings[5])) {
         this.settings.showDialog(7);
      }

      ListPreference listPreference = (ListPreference)preference;
      // findIndexOfValue returns -1 for a value the list does not contain, and the entries lookup
      // then throws ArrayIndexOutOfBoundsException, so newValue must be one of the preference's
      // values.
      int index = listPreference.findIndexOfValue((String)newValue);
      String summary = listPreference.getEntries()[index].toString();
      preference.setSummary(summary);
      String key = preference.getKey();
      int which = -1;
      // Switching on hashCode works like a string switch: the hash narrows the key, equals
      // confirms it, and which stays -1 for any other key.
      switch(key.hashCode()) {
      case -1806012668:
         if(key.equals(strings[1])) {
            which = 0;
         }
         break;
      case -1040361276:
         if(key.equals(strings[0])) {
            which = 1;
         }
         break;
      }

      // Case 0 writes under strings[4] and normally returns; with DialogToastActivity.debugMode
      // set it falls into case 1 and also writes under strings[2].
      switch(which) {
      case 0:
         ChatSettingsStore.getInstance(preference.getContext()).setStatusText(strings[4], (String)newValue);
         if(!debugMode) {
            return true;
         }
      case 1:
         ChatSettingsStore.getInstance(preference.getContext()).setStatusText(strings[2], (String)newValue);
         return true;
      // Keys not listed only get their summary updated, and returning true lets the preference
      // keep the new value.
      default:
         return true;
      }
   }
}
