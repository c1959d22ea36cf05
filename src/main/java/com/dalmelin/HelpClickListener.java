/*
 * Handles a click on a settings preference by recording an FAQ event with FieldStatsReporter and
 * then starting an activity from the owning SettingsHelp screen. The Intent is built from the
 * class's two-entry string table, with entry 0 as the action and entry 1 parsed as the data URI.
 */
package com.dalmelin;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.gb.atnfas.GB;
import com.lanvedor.fieldstats.FieldStatsEvent;

class HelpClickListener implements Preference.OnPreferenceClickListener {
   final SettingsHelp settings;
   private static final String[] strings;

   // Decodes the string constants.
   static {
      // Each of the two table entries is built by XOR-ing its characters with a mask that repeats
      // every five positions, then passed through GB.StartApp and stored in order.
      String[] decoded = new String[2];
      for (int n = 0; n < decoded.length; n++) {
         char[] chars = "".toCharArray();
         for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
               mask = 65;
               break;
            case 1:
               mask = 40;
               break;
            case 2:
               mask = 5;
               break;
            case 3:
               mask = 28;
               break;
            default:
               mask = 121;
            }
            chars[i] = (char) (chars[i] ^ mask);
         }
         decoded[n] = GB.StartApp(new String(chars).intern());
      }
      strings = decoded;
   }

   HelpClickListener(SettingsHelp help) {
      this.settings = help;
   }

   @Override
   public boolean onPreferenceClick(Preference preference) {
      // The event is reported before the activity starts, so it is recorded even if starting the
      // activity fails.
      FieldStatsReporter.reportSimpleEvent(FieldStatsEvent.FAQ);
      String url = strings[1];
      Intent intent = new Intent(strings[0], Uri.parse(url));
      this.settings.startActivity(intent);
      // Returning true reports the click as handled.
      return true;
   }
}
