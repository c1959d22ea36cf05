/*
 * Updates App.contactStore with the captured contact record when run, so the update can be posted
 * as a Runnable.
 */
package com.dalmelin;

class DispatchRunnable implements Runnable {
  final MessageEventHandler handler;
  final ContactRecord contact;
  
  DispatchRunnable(MessageEventHandler handler, ContactRecord contact) {
    this.handler = handler;
    this.contact = contact;
  }
  
  public void run() {
    App.contactStore.updateContact(this.contact);
  }
}
