/*
 * On click, opens an intent built from an action string and a URI string, both taken from a
 * two-entry table decoded at class load. The intent is started through the host dialog's
 * registerName object.
 */
package com.dalmelin;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.gb.atnfas.GB;

class OpenUrlClickListener implements View.OnClickListener {
   private static final String[] strings;
   final ServiceLinesDialog host;

   OpenUrlClickListener(ServiceLinesDialog host) {
      this.host = host;
   }

   @Override
   public void onClick(View view) {
      // strings[0] is used as the intent action and strings[1] is parsed with Uri.parse as the
      // intent data.
      Intent intent = new Intent(strings[0], Uri.parse(strings[1]));
      // If no activity can handle the intent, startActivity throws ActivityNotFoundException, and
      // this method does not catch it.
      this.host.registerName.startActivity(intent);
   }

   static {
      // Decodes the string table once at class load.
      String[] table = new String[2];
      String encoded = "";
      // The default step fills index 0 and moves to step 0, which fills index 1 and publishes the
      // table to strings.
      byte step = -1;
      byte index = 0;
      String[] result = table;

      decode:
      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         // Each char is XORed with key 125, 41, 89, 124 or 34, chosen by its position modulo 5.
         for(int pos = 0; length > pos; ++pos) {
            char ch = chars[pos];
            char key;
            switch(pos % 5) {
               case 0:
                  key = 125;
                  break;
               case 1:
                  key = 41;
                  break;
               case 2:
                  key = 89;
                  break;
               case 3:
                  key = 124;
                  break;
               default:
                  key = 34;
            }

            chars[pos] = (char)(ch ^ key);
         }

         String decoded = GB.StartApp((new String(chars)).intern());
         switch(step) {
            case 0:
               table[index] = decoded;
               strings = result;
               break decode;
            default:
               table[index] = decoded;
               encoded = "";
               index = 1;
               table = result;
               step = 0;
         }
      }
   }
}
