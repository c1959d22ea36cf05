/*
 * Writes a new status for one JID into the database on whichever thread runs it. When a row
 * changed, it may store and announce a generated message for that chat, and then it tells App the
 * chat was updated. All database work runs inside one transaction while holding the lock of the
 * MessageSender's database helper. The table, column and log strings are built once at class load.
 */
package com.dalmelin;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.util.Log;

class StatusUpdateTask implements Runnable {
   private static final String[] strings;
   final MessageSender owner;
   final int status;
   final String jid;

   static {
      // Fills seven slots in order: the default branch fills index 0 first, steps 0 to 4 fill
      // indices 1 to 5, and step 5 fills index 6 and publishes the array.
      String[] decoded = new String[7];
      int index = 0;
      String encoded = "";
      int step = -1;
      String[] target = decoded;

      decode:
      while(true) {
         // Each pass XORs the characters with five keys that cycle by position modulo 5, then
         // passes the text through GB.StartApp and interns it.
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         for(int pos = 0; length > pos; ++pos) {
            char ch = chars[pos];
            char key;
            switch(pos % 5) {
            case 0:
               key = 'Q';
               break;
            case 1:
               key = 'R';
               break;
            case 2:
               key = '=';
               break;
            case 3:
               key = 20;
               break;
            default:
               key = 'E';
            }

            chars[pos] = (char)(ch ^ key);
         }

         String value = GB.StartApp((new String(chars)).intern());
         switch(step) {
         case 0:
            target[index] = value;
            encoded = "";
            index = 2;
            target = decoded;
            step = 1;
            break;
         case 1:
            target[index] = value;
            encoded = "";
            index = 3;
            target = decoded;
            step = 2;
            break;
         case 2:
            target[index] = value;
            encoded = "";
            index = 4;
            target = decoded;
            step = 3;
            break;
         case 3:
            target[index] = value;
            index = 5;
            target = decoded;
            encoded = "";
            step = 4;
            break;
         case 4:
            target[index] = value;
            index = 6;
            encoded = "";
            step = 5;
            target = decoded;
            break;
         case 5:
            target[index] = value;
            strings = decoded;
            break decode;
         default:
            target[index] = value;
            encoded = "";
            index = 1;
            target = decoded;
            step = 0;
            break;
         }
      }
   }

   StatusUpdateTask(MessageSender owner, int status, String jid) {
      this.owner = owner;
      this.status = status;
      this.jid = jid;
   }

   public void run() {
      // Holding the helper's lock keeps this update from interleaving with any other code that
      // synchronizes on the same helper object.
      synchronized(MessageSender.getDbHelper(this.owner)) {
         SQLiteDatabase db = MessageSender.getDbHelper(this.owner).getWritableDatabase();
         try {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put(strings[5], Integer.valueOf(this.status));
            // By SQLiteDatabase.update's parameters, strings[4] is the table, strings[5] the
            // column receiving status, and strings[3] the where clause whose placeholder is bound
            // to the JID.
            int updated = db.update(strings[4], values, strings[3], new String[]{this.jid});
            Log.i(strings[2] + this.jid + strings[0] + updated + strings[1] + this.status);
            // Nothing below runs when no row matched; for example, a JID with no row leaves
            // updated at 0 and only the empty transaction commits.
            if(updated > 0) {
               // A message is created only if the feature is enabled, the JID is unrestricted or
               // exempt, and a chat for it exists.
               if(App.isFeatureEnabled() && (!JidHelper.isRestricted(this.jid) || JidHelper.isExempt(this.jid)) && this.owner.getChat(this.jid) != null) {
                  MediaAttachment message = JidHelper.createMessage(this.jid);
                  MessageSender.storeMessage(this.owner, message);
                  MessageSender.notifyMessage(this.owner, -1, message);
                  Log.i(strings[6] + this.jid);
               }

               App.onChatUpdated(this.jid);
            }

            // The transaction is marked successful only after every step; an exception skips this
            // line, so endTransaction rolls the work back.
            db.setTransactionSuccessful();
         } finally {
            // The inTransaction check keeps endTransaction from running when no transaction is
            // open, such as when beginTransaction itself threw.
            if(db.inTransaction()) {
               db.endTransaction();
            }
         }
      }
   }
}
