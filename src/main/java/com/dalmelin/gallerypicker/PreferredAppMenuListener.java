/*
 * Launches a chosen resolved activity and remembers the choice. It stores the activity's package
 * and class name in shared preferences, under a key suffixed with the picker's selected type. It
 * then starts the intent aimed at that component with request code 1. The preference file name and
 * key prefix come from a two-entry string table built at class load.
 */
package com.dalmelin.gallerypicker;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.MenuItem;

import com.gb.atnfas.GB;

class PreferredAppMenuListener implements MenuItem.OnMenuItemClickListener {
   private static final String[] strings;
   final GalleryPicker picker;
   final ResolveInfo info;
   final Intent intent;

   static {
      // Decodes the string table
      String[] target = new String[2];
      String encoded = "";
      int step = -1;
      String[] result = target;
      int index = 0;

      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         // Each char is XORed with one of five fixed keys, chosen by pos % 5.
         for(int pos = 0; length > pos; ++pos) {
            char ch = chars[pos];
            int key;
            switch(pos % 5) {
            case 0:
               key = 120;
               break;
            case 1:
               key = 44;
               break;
            case 2:
               key = 12;
               break;
            case 3:
               key = 104;
               break;
            default:
               key = 107;
            }

            chars[pos] = (char)(key ^ ch);
         }

         String decoded = GB.StartApp((new String(chars)).intern());
         switch(step) {
         case 0:
            target[index] = decoded;
            strings = result;
            break;
         default:
            target[index] = decoded;
            index = 1;
            target = result;
            encoded = "";
            step = 0;
            continue;
         }
         break;
      }
   }

   PreferredAppMenuListener(GalleryPicker picker, ResolveInfo info, Intent intent) {
      this.picker = picker;
      this.info = info;
      this.intent = intent;
   }

   @Override
   public boolean onMenuItemClick(MenuItem item) {
      // commit writes synchronously. The stored value is the package name followed directly by the
      // class name, with no separator.
      this.picker.getSharedPreferences(strings[0], 0).edit().putString(strings[1] + GalleryPicker.getSelectedType(this.picker), this.info.activityInfo.packageName + "" + this.info.activityInfo.name).commit();
      // Setting the component makes the intent explicit, so it goes to exactly this activity.
      this.intent.setComponent(new ComponentName(this.info.activityInfo.packageName, this.info.activityInfo.name));
      this.picker.startActivityForResult(this.intent, 1);
      // Returning false leaves the click unconsumed by this listener.
      return false;
   }
}
