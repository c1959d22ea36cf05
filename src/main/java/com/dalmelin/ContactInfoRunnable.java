/*
 * Runnable that, unless its load task was cancelled, shows the phone numbers of the task's contact
 * info for the given contacts.
 */
package com.dalmelin;

import java.util.ArrayList;

class ContactInfoRunnable implements Runnable {
   final ContactInfoLoadTask task;
   final ArrayList contacts;

   ContactInfoRunnable(ContactInfoLoadTask task, ArrayList contacts) {
      this.task = task;
      this.contacts = contacts;
   }

   public void run() {
      if(!this.task.isCancelled()) {
         ContactInfo.showPhoneNumbersOf(this.task.contactInfo, this.contacts);
      }
   }
}
