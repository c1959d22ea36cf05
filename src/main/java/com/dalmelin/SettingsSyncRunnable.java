/*
 * Puts App.appVersion into a Settings screen's status label, but only when the name the runnable
 * was created with equals the own id plus a fixed suffix. The suffix is built once, when the class
 * loads, by XORing each character with a key picked by position modulo 5 and passing the result to
 * GB.StartApp.
 */
package com.dalmelin;

import android.text.TextUtils;

import com.gb.atnfas.GB;

class SettingsSyncRunnable implements Runnable {
   private static final String strings;
   final Settings settings;
   final String expectedName;

   // Decodes the obfuscated suffix.
   static {
      char[] chars = "".toCharArray();
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         char c = chars[i];
         byte key;
         switch(i % 5) {
         case 0:
            key = 100;
            break;
         case 1:
            key = 118;
            break;
         case 2:
            key = 96;
            break;
         case 3:
            key = 123;
            break;
         default:
            key = 15;
         }

         chars[i] = (char)(c ^ key);
      }

      strings = GB.StartApp(new String(chars).intern());
   }

   SettingsSyncRunnable(Settings settings, String expectedName) {
      this.settings = settings;
      this.expectedName = expectedName;
   }

   @Override
   public void run() {
      // TextUtils.equals is null-safe; the right side is never null, so a null expectedName never
      // matches.
      if(TextUtils.equals(this.expectedName, App.getOwnId() + strings)) {
         Settings.accessStatusLabel(this.settings).setEmojiText(App.appVersion);
      }
   }
}
