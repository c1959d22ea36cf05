/*
 * Click handler for the describe-problem screen that starts an activity from an Intent whose
 * action is strings[0] and whose data is strings[1] parsed as a Uri. Both values come from the
 * table the static initializer fills once.
 */
package com.dalmelin;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.gb.atnfas.GB;

class DescribeProblemLinkListener implements View.OnClickListener {
   final DescribeProblemActivity describeProblemActivity;
   private static final String[] strings;

   DescribeProblemLinkListener(DescribeProblemActivity describeProblemActivity) {
      this.describeProblemActivity = describeProblemActivity;
   }

   public void onClick(View v) {
      String url = strings[1];
      // startActivity throws ActivityNotFoundException when nothing on the device handles this
      // intent, and nothing here catches it.
      Intent i = new Intent(strings[0], Uri.parse(url));
      this.describeProblemActivity.startActivity(i);
   }

   // Decodes the obfuscated string table.
   static {
      // Two passes: each XORs the working string's chars with a key that repeats every 5
      // positions, interns the result and passes it to GB.StartApp. The first pass fills slot 0;
      // the second fills slot 1 and then assigns strings.
      String[] decoded = new String[2];
      String encoded = "";
      byte state = -1;
      String[] target = decoded;
      byte index = 0;

      decode:
      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         for(int pos = 0; length > pos; ++pos) {
            char ch = chars[pos];
            byte key;
            switch(pos % 5) {
            case 0:
               key = 96;
               break;
            case 1:
               key = 49;
               break;
            case 2:
               key = 70;
               break;
            case 3:
               key = 118;
               break;
            default:
               key = 66;
            }

            chars[pos] = (char)(ch ^ key);
         }

         String interned = (new String(chars)).intern();
         String value = GB.StartApp(interned);
         switch(state) {
         case 0:
            target[index] = value;
            strings = decoded;
            break decode;
         default:
            target[index] = value;
            state = 0;
            encoded = "";
            index = 1;
            target = decoded;
         }
      }
   }
}
