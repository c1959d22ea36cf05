/*
 * Opens VoipActivity from a Conversation when tapped, passing the peer id from Voip.getPeerJid as
 * an intent extra. When that id is null, the tap does nothing. The extra key is made once, when
 * the class loads, by XORing each character with a key chosen by position modulo 5 and running the
 * result through GB.StartApp.
 */
package com.dalmelin;

import android.content.Intent;
import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.Voip;

class VoipCallClickListener implements View.OnClickListener {
   private static final String strings;
   final Conversation conversation;

   // Decodes the obfuscated extra key.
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
            key = 76;
            break;
         case 2:
            key = 8;
            break;
         case 3:
            key = 63;
            break;
         default:
            key = 55;
         }

         chars[i] = (char)(c ^ key);
      }

      strings = GB.StartApp(new String(chars).intern());
   }

   VoipCallClickListener(Conversation conversation) {
      this.conversation = conversation;
   }

   @Override
   public void onClick(View view) {
      String peerJid = Voip.getPeerJid();
      if(peerJid != null) {
         // The Conversation serves as the Context for both the intent and the launch.
         Intent intent = new Intent(this.conversation, VoipActivity.class);
         intent.putExtra(strings, peerJid);
         this.conversation.startActivity(intent);
      }

   }
}
