/*
 * Reloads the picker fragment when observed content changes, passing whether the media scanner is
 * still running. The reload happens only while the fragment has a resolver. A two-entry string
 * table built at class load wraps the fragment's state description in an info log message.
 */
package com.dalmelin.gallerypicker;

import android.database.ContentObserver;
import android.os.Handler;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class GalleryMediaObserver extends ContentObserver {
   private static final String[] strings;
   final GalleryPickerFragment fragment;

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
               key = 113;
               break;
            case 1:
               key = 4;
               break;
            case 2:
               key = 124;
               break;
            case 3:
               key = 40;
               break;
            default:
               key = 94;
            }

            chars[pos] = (char)(key ^ ch);
         }

         String decoded = GB.StartApp((new String(chars)).intern());
         // The first pass (step -1) fills slot 0. The second pass fills slot 1 and publishes the
         // table.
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

   GalleryMediaObserver(GalleryPickerFragment fragment, Handler handler) {
      super(handler);
      this.fragment = fragment;
   }

   @Override
   public void onChange(boolean selfChange) {
      // With no resolver there is no reload, and control goes straight to the log line.
      if(GalleryPickerFragment.getResolver(this.fragment) != null) {
         GalleryPickerFragment.reloadWith(this.fragment, false, MediaLoaders.isMediaScanning(GalleryPickerFragment.getResolver(this.fragment)));
         // When mode is 0, the method ends after the reload. Otherwise it also logs.
         if(MediaGalleryFragmentBase.mode == 0) {
            return;
         }
      }

      Log.i(strings[0] + GalleryPickerFragment.getStateDescription(this.fragment) + strings[1]);
   }
}
