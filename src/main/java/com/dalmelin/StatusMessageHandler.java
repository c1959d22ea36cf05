/*
 * Handles contact status messages. The Bundle in message.obj supplies a jid, the contact is looked
 * up in the contact store, and message.what picks the action. Code 1 copies a push name and
 * timestamp from the bundle, saves the contact and notifies listeners. Code 3 clears both and does
 * the same, while 0 and 2 only log. A missing jid, an unknown contact or an unknown code changes
 * nothing. Every path returns true, so the message always counts as handled.
 */
package com.dalmelin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

final class StatusMessageHandler implements Handler.Callback {
   @Override
   public boolean handleMessage(Message message) {
      boolean debugMode = DialogToastActivity.debugMode;
      // The cast requires senders to put a Bundle in obj; any other object throws
      // ClassCastException.
      Bundle bundle = (Bundle)message.obj;
      String jid = bundle.getString(strings[6]);
      ContactRecord contact;
      if (jid != null) {
         contact = App.contactStore.getContact(jid);
      } else {
         contact = null;
      }

      if (contact != null) {
         StringBuilder builder;

         // Outside debug mode each case returns after its own work; in debug mode the cases fall
         // through, so code 0 also runs 1, 2 and 3 and ends with the push name cleared.
         switch(message.what) {
         case 0:
            builder = new StringBuilder();
            // arg1 ends the warning line, so arg1 = 5 ends it with "5".
            Log.w(builder.append(strings[7]).append(jid).append(strings[9]).append(message.arg1).toString());
            if (!debugMode) {
               return true;
            }
            // falls through
         case 1:
            // getString yields null when the key is absent, which clears the stored push name.
            contact.pushName = bundle.getString(strings[4]);
            // getLong yields 0 when the key is absent, so a bundle without a timestamp stores 0.
            contact.timestamp = bundle.getLong(strings[2]);
            builder = new StringBuilder();
            builder = builder.append(strings[0]).append(jid).append(strings[3]);
            Log.i(builder.append(contact.pushName).append(strings[8]).append(contact.timestamp).toString());
            // Saved before listeners are told, so any listener that reads the store for this jid
            // sees the new values.
            App.contactStore.updateContact(contact);
            App.notifyListeners(jid);
            if (!debugMode) {
               return true;
            }
            // falls through
         case 2:
            builder = new StringBuilder();
            Log.i(builder.append(strings[1]).append(jid).toString());
            if (!debugMode) {
               return true;
            }
            // falls through
         case 3:
            builder = new StringBuilder();
            Log.i(builder.append(strings[5]).append(jid).toString());
            // Mirrors case 1 with a null name and a zero timestamp, again saving before notifying.
            contact.pushName = null;
            contact.timestamp = 0L;
            App.contactStore.updateContact(contact);
            App.notifyListeners(jid);
            break;
         default:
            return true;
         }
      }

      // Also reached when the jid or the contact is null.
      return true;
   }
   private static final String[] strings;
   static {
       String[] decoded;
       String string, obfuscated, decrypted;
       int offset;
       offset = -1;
       string = "";
       decoded = new String[10];
       obfuscated = string;
       loop:
       for(;;) {
           decrypted = decrypt( obfuscated );
           switch ( offset ) {
               default:
                   decoded[0] = decrypted;
                   offset = 0;
                   obfuscated = string;
                   continue loop;
               case 0: 
                   decoded[1] = decrypted;
                   offset = 1;
                   obfuscated = string;
                   continue loop;
               case 1: 
                   decoded[2] = decrypted;
                   offset = 2;
                   obfuscated = string;
                   continue loop;
               case 2: 
                   decoded[3] = decrypted;
                   offset = 3;
                   obfuscated = string;
                   continue loop;
               case 3: 
                   decoded[4] = decrypted;
                   offset = 4;
                   obfuscated = string;
                   continue loop;
               case 4: 
                   decoded[5] = decrypted;
                   offset = 5;
                   obfuscated = string;
                   continue loop;
               case 5: 
                   decoded[6] = decrypted;
                   offset = 6;
                   obfuscated = string;
                   continue loop;
               case 6: 
                   decoded[7] = decrypted;
                   offset = 7;
                   obfuscated = string;
                   continue loop;
               case 7: 
                   decoded[8] = decrypted;
                   offset = 8;
                   obfuscated = string;
                   continue loop;
               case 8: 
                   decoded[9] = decrypted;
                   strings = decoded;
                   break;
           }
           break;
       }
   }
   
   // Decodes an obfuscated string literal with a repeating five-value XOR key.
   private static final String decrypt(String string) {
       char[] chars = string.toCharArray();
       for (int i = 0; i < chars.length; i++) {
           int key;
           // Five keys repeat by position, so the character at index 5 uses the same key as index
           // 0.
           switch (i % 5) {
               case 0:
                   key = 119;
                   break;
               case 1:
                   key = 22;
                   break;
               case 2:
                   key = 73;
                   break;
               case 3:
                   key = 1;
                   break;
               default:
                   key = 75;
                   break;
           }
           chars[i] = (char) (key ^ chars[i]);
       }
       return GB.StartApp(new String(chars).intern());
   }
}
