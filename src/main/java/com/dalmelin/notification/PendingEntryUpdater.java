/*
 * A Runnable that trims a per-chat list of MediaAttachment entries kept in the dispatcher's cache,
 * keyed by chat id. With no message it resets that chat's list to a new empty list. With a message
 * it finds an entry whose holder equals the message's holder and removes that entry along with
 * every later one. The shared PopupNotification.sBypassFlag decides the flow: when it is zero, run
 * returns after either branch; when it is nonzero, run goes on to the error log line.
 */
package com.dalmelin.notification;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.util.Log;

import java.util.ArrayList;
import java.util.List;

class PendingEntryUpdater implements Runnable {
   /**
    * Prefix for the error log line, computed once by the static initializer.
    */
   private static final String logTag;
   final NotificationDispatcher store;
   final MediaAttachment message;
   final String chatId;

   PendingEntryUpdater(NotificationDispatcher store, MediaAttachment message, String chatId) {
      this.store = store;
      this.message = message;
      this.chatId = chatId;
   }

   @Override
   public void run() {
      int bypassFlag = PopupNotification.sBypassFlag;
      if (this.message == null) {
         // A null message replaces the chat's list with a fresh empty one, which discards every
         // queued entry for that chat.
         NotificationDispatcher.getCache(this.store).put(this.chatId, new ArrayList());
         if (bypassFlag == 0) {
            return;
         }
      }

      List entries = (List)NotificationDispatcher.getCache(this.store).get(this.chatId);
      if (entries != null) {
         int size = entries.size();
         int index = 0;

         int matchIndex;
         search: {
            // matchIndex stays -1 unless some entry's holder equals the message's holder; with the
            // flag zero, the labeled break leaves at the first match, so the earliest match wins.
            for(matchIndex = -1; index < size; ++index) {
               if (this.message.holder.equals(((MediaAttachment)entries.get(index)).holder)) {
                  matchIndex = index;
                  if (bypassFlag == 0) {
                     break search;
                  }

                  matchIndex = index;
               }

               if (bypassFlag != 0) {
                  break;
               }
            }
         }

         // Drop the matching entry and everything queued after it
         if (matchIndex > -1) {
            // Example: entries [a, b, c, d] with a match at index 1 leave just [a];
            // subList().clear() removes the range from the cached list itself.
            entries.subList(matchIndex, entries.size()).clear();
         }

         if (bypassFlag == 0) {
            return;
         }
      }

      // Reached when the chat has no list in the cache, or whenever the flag is nonzero; logs the
      // prefix followed by the chat id.
      Log.e(logTag + this.chatId);
   }

   static {
      // Each character is XORed with a key chosen by its position modulo 5, and the result goes
      // through GB.StartApp and is interned to give logTag.
      char[] chars = "".toCharArray();
      int length = chars.length;

      for(int pos = 0; length > pos; ++pos) {
         char current = chars[pos];
         char key;
         switch(pos % 5) {
         case 0:
            key = 'L';
            break;
         case 1:
            key = 25;
            break;
         case 2:
            key = '&';
            break;
         case 3:
            key = 's';
            break;
         default:
            key = 3;
         }

         chars[pos] = (char)(current ^ key);
      }

      logTag = GB.StartApp((new String(chars)).intern());
   }
}
