/*
 * Broadcast receiver created by MediaPickerFragment that turns media broadcasts into reloads of
 * the fragment's gallery. Its strings table is built once at class load, with the same
 * XOR-and-GB.StartApp loop the fragment uses, and supplies the action names and log text.
 * onReceive compares the incoming action against entries of that table and calls reloadMedia with
 * flags that depend on the action.
 */
package com.dalmelin.gallerypicker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class MediaReceiver extends BroadcastReceiver {
   private static final String[] strings;
   /**
    * Fragment whose gallery is reloaded. The receiver lives only while registered, from onResume
    * to onPause.
    */
   final MediaPickerFragment fragment;

   static {
      String encodedStr = "";
      short encodedIndex = 0;
      String[] encodedStrings = new String[10];
      byte targetIndex = -1;
      char[] chars;
      int end;
      int key;
      String targetStr;

      decode:
      while (true) {
         chars = encodedStr.toCharArray();
         end = chars.length;

         for(int i = 0; end > i; ++i) {
            char c = chars[i];
            byte xorMask;
            switch (i % 5) {
               case 0:
                  xorMask = 51;
                  break;
               case 1:
                  xorMask = 86;
                  break;
               case 2:
                  xorMask = 57;
                  break;
               case 3:
                  xorMask = 94;
                  break;
               default:
                  xorMask = 120;
                  break;
            }

            key = c ^ xorMask;
            chars[i] = (char) key;
         }
         encodedStr = new String(chars).intern();

         targetStr = GB.StartApp(encodedStr);
         switch (targetIndex) {
            case 0:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 2;
               targetIndex = 1;
               break;
            case 1:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 3;
               targetIndex = 2;
               break;
            case 2:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 4;
               targetIndex = 3;
               break;
            case 3:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 5;
               targetIndex = 4;
               break;
            case 4:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 6;
               targetIndex = 5;
               break;
            case 5:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 7;
               targetIndex = 6;
               break;
            case 6:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 8;
               targetIndex = 7;
               break;
            case 7:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 9;
               targetIndex = 8;
               break;
            case 8:
               encodedStrings[encodedIndex] = targetStr;
               strings = encodedStrings;
               break decode;
            default:
               encodedStrings[encodedIndex] = targetStr;
               encodedStr = "";
               encodedIndex = 1;
               targetIndex = 0;
         }
      }
   }

   MediaReceiver(MediaPickerFragment fragment) {
      super();
      this.fragment = fragment;
   }

   /**
    * Five actions are handled. One only logs; the other four log and reload: two with (true,
    * false), one with (false, true) and one with (false, false). With mode 0, the first matching
    * action returns; otherwise the later checks still run.
    */
   @Override
   public void onReceive(Context mContext, Intent intent) {
      int mode = MediaGalleryFragmentBase.mode;
      String action = intent.getAction();
      if (action.equals(strings[3])) {
         Log.i(strings[7]);
         if (mode == 0) {
            return;
         }
      }

      if (action.equals(strings[0])) {
         Log.i(strings[9]);
         this.fragment.reloadMedia(true, false);
         if (mode == 0) {
            return;
         }
      }

      if (action.equals(strings[4])) {
         Log.i(strings[1]);
         this.fragment.reloadMedia(false, true);
         if (mode == 0) {
            return;
         }
      }

      if (action.equals(strings[2])) {
         Log.i(strings[5]);
         this.fragment.reloadMedia(false, false);
         if (mode == 0) {
            return;
         }
      }

      if (action.equals(strings[6])) {
         Log.i(strings[8]);
         this.fragment.reloadMedia(true, false);
      }

   }
}
