/*
 * Runnable that calls ContactSyncer.syncContactsIfNeeded for the application with the SyncMode
 * given at construction; that call decides whether a sync happens.
 */
package com.dalmelin;

import com.dalmelin.contact.ContactSyncer;
import com.dalmelin.contact.SyncMode;

class ContactInfoShowTask implements Runnable {

    ContactInfoShowTask(App app, SyncMode mode) {
        this.app = app;
        this.contactInfo = mode;
    }

    final App app;
    final SyncMode contactInfo;

    @Override
    public void run() {
        ContactSyncer.syncContactsIfNeeded(App.getApplication(), this.contactInfo);
    }

}
