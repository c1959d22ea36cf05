package com.dalmelin;

import java.util.ArrayList;

class ContactInfoRunnable implements Runnable {
   final LoadTask task;
   final ArrayList contacts;

   ContactInfoRunnable(LoadTask task, ArrayList contacts) {
      this.task = task;
      this.contacts = contacts;
   }

   public void run() {
      if(!this.task.isCancelled()) {
         ContactInfo.onContactsLoaded(this.task.info, this.contacts);
      }
   }
}
