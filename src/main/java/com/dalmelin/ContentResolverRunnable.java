/*
 * Refreshes the one contact named by the stored string in App.contactStore, using the
 * application's content resolver. It is packaged as a Runnable so it can be executed on another
 * thread or handler.
 */
package com.dalmelin;

final class ContentResolverRunnable implements Runnable {
    final String JID_SEPARATOR;

    ContentResolverRunnable(String str) {
        this.JID_SEPARATOR = str;
    }

    @Override
    public void run() {
        App.contactStore.refreshContact(App.getApplication().getContentResolver(), this.JID_SEPARATOR);
    }
}
