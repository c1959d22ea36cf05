/*
 * Runnable that refreshes one contact in the shared contact store by its rawJid, using the
 * application's content resolver.
 */
package com.dalmelin;

final class MediaItemUpdateTask implements Runnable {
   final ContactRecord item;

   MediaItemUpdateTask(ContactRecord record) {
      this.item = record;
   }

   @Override
   public void run() {
      App.contactStore.update(App.getApplication().getContentResolver(), this.item.rawJid);
   }
}
