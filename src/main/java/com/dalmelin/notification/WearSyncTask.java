/*
 * A Runnable that, in order, calls App.sendMessage for the stored contact and chat key, refreshes
 * that contact's notification, then calls App.applySettingsFull with false, true, true, true.
 */
package com.dalmelin.notification;

import com.dalmelin.App;
import com.dalmelin.ContactRecord;

class WearSyncTask implements Runnable {
   final AndroidWear wear;
   final ContactRecord contact;
   final String chatKey;

   WearSyncTask(AndroidWear wear, ContactRecord contact, String chatKey) {
      this.wear = wear;
      this.contact = contact;
      this.chatKey = chatKey;
   }

   @Override
   public void run() {
      App.sendMessage(this.contact, this.chatKey);
      App.updateNotification(this.contact, false, true);
      App.applySettingsFull(false, true, true, true);
   }
}
