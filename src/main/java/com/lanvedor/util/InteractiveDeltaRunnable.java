/*
 * Wraps an activity so a contact sync in SyncMode.INTERACTIVE_DELTA can be run later, leaving
 * ContactSyncer to decide whether a sync is needed.
 */
package com.lanvedor.util;

import android.app.Activity;

import com.dalmelin.contact.ContactSyncer;
import com.dalmelin.contact.SyncMode;

final class InteractiveDeltaRunnable
implements Runnable {
    final Activity activity;

    InteractiveDeltaRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ContactSyncer.syncContactsIfNeeded(this.activity, SyncMode.INTERACTIVE_DELTA);
    }
}
