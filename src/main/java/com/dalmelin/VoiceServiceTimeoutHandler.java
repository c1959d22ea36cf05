/*
 * Turns timeout messages for a VoIP call into call endings on VoiceService. When no call is active
 * every message is logged and left unhandled; otherwise codes 0, 1 and 3 end the call with a fixed
 * reason, code 2 ends it only when App.getNetworkClass() returns 0, and code 4 hands off to the
 * service's own timeout handling.
 */
package com.dalmelin;

import android.os.Handler;
import android.os.Message;

import com.gb.atnfas.GB;
import com.lanvedor.Voip;
import com.lanvedor.util.Log;

class VoiceServiceTimeoutHandler implements Handler.Callback {
   /**
    * Six log strings, filled once by the static block below.
    */
   private static final String[] STRINGS;
   final VoiceService service;

   VoiceServiceTimeoutHandler(VoiceService service) {
      this.service = service;
   }

   public boolean handleMessage(Message message) {
      boolean handled = false;
      // A timeout that fires after the call is over is only logged and returns false, even for
      // codes 0 to 4.
      if(!Voip.isCallActive()) {
         Log.logError(STRINGS[0]);
      }else {

         switch(message.what) {
            case 0:
               Log.logInfo(STRINGS[1]);
               this.service.endCall(CallEndReason.BEFORE_ACCEPT_TIMEOUT);
               handled = true;
               break;
            case 1:
               Log.logInfo(STRINGS[3]);
               this.service.endCall(CallEndReason.AFTER_ACCEPT_TIMEOUT);
               handled = true;
               break;
            case 2:
               Log.logInfo(STRINGS[4]);
               // With any other network class the offer timeout is logged and consumed but the
               // call continues.
               if(App.getNetworkClass() == 0) {
                  // The no-network failure text is passed with the end reason so the service can
                  // show it.
                  this.service.endCallWithMessage(CallEndReason.SEND_CALL_OFFER_TIMEOUT, this.service.getString(R.string.voip_call_failed_no_network));
               }
               handled = true;
               break;
            case 3:
               Log.logInfo(STRINGS[2]);
               this.service.endCall(CallEndReason.BUSY_TONE_TIMEOUT);
               handled = true;
               break;
            case 4:
               Log.logInfo(STRINGS[5]);
               this.service.handleTimeout();
               handled = true;
               break;
            // Unknown codes return false so the owning Handler can process them.
            default:
               break;

         }
      }


         return handled;
   }

   // Decodes the string table used by this handler.
   static {
      // Each pass XORs the current encoded string with a five-value key cycle, runs it through
      // GB.StartApp and stores it at indexes 0 to 5 in order; step 4 writes the last one and
      // breaks out.
      String[] values = new String[6];
      String encoded = "";
      int step = -1;
      int index = 0;

      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         for(int pos = 0; length > pos; ++pos) {
            char ch = chars[pos];
            int key;
            // The key is picked by the character's position modulo 5.
            switch(pos % 5) {
               case 0:
                  key = 73;
                  break;
               case 1:
                  key = 126;
                  break;
               case 2:
                  key = 23;
                  break;
               case 3:
                  key = 1;
                  break;
               default:
                  key = 89;
            }

            chars[pos] = (char)(key ^ ch);
         }

         String decoded = GB.StartApp(new String(chars).intern());
         switch(step) {
            case 0:
               values[index] = decoded;
               encoded = "";
               index = 2;
               step = 1;
               continue;
            case 1:
               values[index] = decoded;
               encoded = "";
               index = 3;
               step = 2;
               continue;
            case 2:
               values[index] = decoded;
               encoded = "";
               index = 4;
               step = 3;
               continue;
            case 3:
               values[index] = decoded;
               index = 5;
               encoded = "";
               step = 4;
               continue;
            case 4:
               values[index] = decoded;
               break;
            default:
               values[index] = decoded;
               encoded = "";
               index = 1;
               step = 0;
               continue;
         }
         break;
      }
      STRINGS = values;
   }
}
