/*
 * Runnable that writes the given contact record to App.contactStore when run.
 */
package com.dalmelin;

final class ResultDispatcher implements Runnable {
  ResultDispatcher(ContactRecord contactRecord) {
    record = contactRecord;
  }
  @Override
  public void run() {
      App.contactStore.update(record);
  }
  final ContactRecord record;
}
