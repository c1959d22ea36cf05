/*
 * Hands a loaded item list to the task's info.onItemsLoaded when run, unless the task has been
 * cancelled by then.
 */
package com.dalmelin;

import java.util.ArrayList;

class DeferredListDelivery implements Runnable {
   final GroupInfoLoadTask task;
   final ArrayList items;

   DeferredListDelivery(GroupInfoLoadTask task, ArrayList items) {
      this.task = task;
      this.items = items;
   }

   @Override
   public void run() {
      if(!this.task.isCancelled()) {
         this.task.info.onItemsLoaded(this.items);
      }

   }
}
