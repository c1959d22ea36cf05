/*
 * Adds one message to a per-key list held in the dispatcher's cache map. On the first run for a
 * key, it seeds the list from the message store or with an empty list and puts it in the map. It
 * then prepends the message unless an entry with an equal holder is already present, and trims the
 * tail.
 */
package com.dalmelin.notification;

import com.dalmelin.App;
import com.dalmelin.ContactRecord;
import com.dalmelin.protocol.MediaAttachment;

import java.util.ArrayList;
import java.util.List;

// Keeps at most seven recent messages per chat, newest first.
class RecentMessagesUpdater implements Runnable {
   final NotificationDispatcher cache;
   final String key;
   final MediaAttachment message;

   RecentMessagesUpdater(NotificationDispatcher cache, String key, MediaAttachment message) {
      this.cache = cache;
      this.key = key;
      this.message = message;
   }

   @Override
   public void run() {
      int bypass = PopupNotification.sBypassFlag;
      List list = (List)NotificationDispatcher.getCache(this.cache).get(this.key);
      if(list == null) {
         ContactRecord contact = App.contactStore.getContact(this.key);
         load: {
            // The store is queried only with more than one unread, capped at 7: 12 unread loads 7
            // and 3 loads 3, while 0 or 1 starts an empty list.
            if(contact.unreadCount > 1) {
               list = App.messageStore.getRecentMessages(this.key, Math.min(contact.unreadCount, 7));
               if(bypass == 0) {
                  break load;
               }
            }

            list = new ArrayList<>();
         }

         NotificationDispatcher.getCache(this.cache).put(this.key, list);
      }

      boolean found = false;
      // Duplicates are found by holder equality; with sBypassFlag non-zero only the first entry is
      // compared.
      for(MediaAttachment item : (List<MediaAttachment>)list) {
         if(item.holder.equals(this.message.holder)) {
            if(bypass == 0) {
               found = true;
               break;
            }

            found = true;
         }

         if(bypass != 0) {
            break;
         }
      }

      // The new message goes to the front, then the tail is dropped until at most 7 remain, e.g. 8
      // entries lose the last one.
      if(!found) {
         list.add(0, this.message);

         do {
            if(list.size() <= 7) {
               return;
            }

            list.remove(list.size() - 1);
         } while(bypass == 0);
      }

   }
}
