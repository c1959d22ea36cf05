/*
 * Runnable that wraps its one contact record in a fresh list and passes it to the contact store
 * for removal with notification.
 */
package com.dalmelin;

import java.util.ArrayList;

final class MessageListRunnable implements Runnable {
   final ContactRecord pendingMessage;

   MessageListRunnable(ContactRecord cr) {
      this.pendingMessage = cr;
   }

   public void run() {
      ArrayList list = new ArrayList();
      list.add(this.pendingMessage);
      App.contactStore.removeContactsAndNotify(list);
   }
}
