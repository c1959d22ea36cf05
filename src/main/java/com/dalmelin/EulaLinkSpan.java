/*
 * Clickable text span for the EULA screen. A tap starts an activity from an intent whose action
 * and data URI are two strings decoded once when the class loads. The link text is drawn in one
 * fixed colour.
 */
package com.dalmelin;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.gb.atnfas.GB;

class EulaLinkSpan extends ClickableSpan {
   /**
    * Slot 0 holds the URI and slot 1 holds the intent action; the static block fills both.
    */
   private static final String[] linkStrings;
   final EULA eula;

   EulaLinkSpan(EULA eula) {
      this.eula = eula;
   }

   @Override
   public void onClick(View v) {
      Intent intent = new Intent(linkStrings[1], Uri.parse(linkStrings[0]));
      this.eula.startActivity(intent);
   }

   @Override
   public void updateDrawState(TextPaint ds) {
      // Packed ARGB colour. The base method is not called, so no underline is added and only the
      // colour changes.
      ds.setColor(-13243944);
   }

   static {
      // Two-pass decoder. Each pass XORs the characters with a key that repeats every five
      // positions, passes the result through GB.StartApp and stores it. State -1 fills slot 0, and
      // state 0 fills slot 1 and publishes the array.
      String[] target = new String[2];
      String encoded = "";
      int state = -1;
      String[] table = target;
      int index = 0;

      while(true) {
         char[] value = encoded.toCharArray();
         int length = value.length;
         for(int pos = 0; length > pos; ++pos) {
            char c = value[pos];
            int key;
            switch(pos % 5) {
            case 0:
               key = 100;
               break;
            case 1:
               key = 80;
               break;
            case 2:
               key = 38;
               break;
            case 3:
               key = 47;
               break;
            default:
               key = 17;
            }

            value[pos] = (char)(key ^ c);
         }

         String decoded = GB.StartApp((new String(value)).intern());
         switch(state) {
         case 0:
            target[index] = decoded;
            linkStrings = table;
            break;
         default:
            target[index] = decoded;
            index = 1;
            target = table;
            encoded = "";
            state = 0;
            continue;
         }

         break;
      }
   }
}
