/*
 * Sends the collected names as a String array through App.sendNames, unless the owning
 * PendingItemsTask has been cancelled by the time this runs.
 */
package com.dalmelin;

import java.util.Collection;

class RecipientsRunnable implements Runnable {
   final PendingItemsTask task;
   final Collection names;

   RecipientsRunnable(PendingItemsTask task, Collection names) {
      this.task = task;
      this.names = names;
   }

   @Override
   public void run() {
      if(!this.task.isCancelled()) {
         // toArray with a presized array returns the elements in the collection's iteration order.
         App.sendNames((String[])this.names.toArray(new String[this.names.size()]));
      }

   }
}
