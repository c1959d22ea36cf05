/*
 * When run, logs and registers the given observer for changes to the contacts provider. Passing
 * true for notifyForDescendants also reports changes to URIs below CONTENT_URI.
 */
package com.dalmelin;

import android.provider.ContactsContract;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class RegisterContactsObserverTask implements Runnable {
    final DelayedContentObserver contactsObserver;
    private static final String tag = GB.StartApp("");

    RegisterContactsObserverTask(DelayedContentObserver delayedContentObserver) {
        this.contactsObserver = delayedContentObserver;
    }

    @Override
    public void run() {
        Log.i(tag);
        // Registers through the application's resolver, not an activity's.
        App.getApplication().getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, this.contactsObserver);
    }
}
