/*
 * Runnable that calls ContactInfo.bindContactOf on the ContactInfo it was built with.
 */
package com.dalmelin;

class ContactInfoUpdater implements Runnable {
   final ContactInfo contactInfo;

   ContactInfoUpdater(ContactInfo contactInfo) {
      this.contactInfo = contactInfo;
   }

   @Override
   public void run() {
      ContactInfo.bindContactOf(this.contactInfo);
   }
}
