/*
 * Runnable that clears a contact record's cache and then tells App, through the record's rawJid,
 * that the contact was updated.
 */
package com.dalmelin;

class DeferredAppUpdate implements Runnable {
   final PictureLoadTask task;
   final ContactRecord item;

   DeferredAppUpdate(PictureLoadTask task, ContactRecord item) {
      this.task = task;
      this.item = item;
   }

   public void run() {
      this.item.clearCache();
      App.notifyUpdate(this.item.rawJid);
   }
}
