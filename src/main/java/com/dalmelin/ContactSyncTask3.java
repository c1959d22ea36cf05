/*
 * Runs a contact sync under a partial wake lock. run gets the power service, acquires the lock and
 * calls ContactSyncer.syncContactsIfNeeded with the stored SyncMode. It records success or failure
 * in App.analytics. On each of the three exit paths the lock is released if it is still held, with
 * a log message that depends on how the run ended. Service names and log messages come from the
 * seven-entry strings array.
 */
package com.dalmelin;

import android.os.PowerManager;

import com.gb.atnfas.GB;
import com.dalmelin.contact.ContactList;
import com.dalmelin.contact.ContactSyncer;
import com.dalmelin.contact.SyncMode;
import com.lanvedor.util.Log;

final class ContactSyncTask3 implements Runnable
{
    private static final String[] strings;
    final SyncMode syncRequest;

    ContactSyncTask3(final SyncMode syncRequest) {
        this.syncRequest = syncRequest;
    }
    
    @Override
    public void run() {
        // strings[3] names the system service; if the result is null, the task runs without any
        // wake lock.
        final PowerManager powerManager = (PowerManager)App.getApplication().getSystemService(ContactSyncTask3.strings[3]);
        PowerManager.WakeLock wakeLock = null;
        if (powerManager != null) {
            // Flag value 1 is PowerManager.PARTIAL_WAKE_LOCK, which keeps the CPU running while
            // the screen may turn off.
            wakeLock = powerManager.newWakeLock(1, ContactSyncTask3.strings[2]);
        }
        boolean failed = false;
        try {
            try {
                if (wakeLock != null) {
                    wakeLock.acquire();
                    Log.i(ContactSyncTask3.strings[0]);
                }
                final ContactList syncContactsIfNeeded = ContactSyncer.syncContactsIfNeeded(App.getApplication(), this.syncRequest);
                // On success the code marks the sync as succeeded, stamps the last update time and
                // leaves the block. In debugMode a successful result also falls through to the
                // isFailure check.
                checkResult: {
                    if (syncContactsIfNeeded.isSuccess()) {
                        App.analytics.setSyncSucceeded(true);
                        App.setLastUpdate(System.currentTimeMillis());
                        if (!DialogToastActivity.debugMode) {
                            break checkResult;
                        }
                    }
                    // A result that is neither a success nor a failure records nothing.
                    if (syncContactsIfNeeded.isFailure()) {
                        App.analytics.setSyncFailed(true);
                    }
                }
            }
            catch (Exception ex) {
                // Any Exception from the sync is logged with strings[6] and is not rethrown;
                // failed sends the release to the strings[4] message below.
                failed = true;
                Log.warnWithException(ContactSyncTask3.strings[6], ex);
            }
        }
        catch (Throwable t) {
            // Reached only for throwables the inner catch does not handle, such as an Error or one
            // thrown while logging. The lock is released before the throwable propagates, so it is
            // not left held.
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
                Log.i(ContactSyncTask3.strings[1]);
            }
            throw t;
        }
        // The wake lock is released with a different log message after a failed sync.
        if (failed) {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
                Log.i(ContactSyncTask3.strings[4]);
            }
            return;
        }
        // Each release is guarded by isHeld(), so a lock that was never created or acquired is
        // skipped.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            Log.i(ContactSyncTask3.strings[5]);
        }
    }
    
    static {
        // n2 steps from -1 to 5 and each step stores its string into slot n, from 0 to 6 in order;
        // the last step assigns the array to strings and leaves the loop.
        final String[] strings2 = new String[7];
        String s = "";
        String[] array = strings2;
        int n = 0;
        int n2 = -1;
        while (true) {
            final char[] charArray = s.toCharArray();
            for (int length = charArray.length, i = 0; i < length; ++i) {
                final char c = charArray[i];
                int n3 = 0;
                char c2 = '\0';
                Label_0055: {
                    switch (i % 5) {
                        case 0: {
                            c2 = 'C';
                            break;
                        }
                        case 1: {
                            c2 = '-';
                            break;
                        }
                        case 2: {
                            c2 = '\t';
                            break;
                        }
                        case 3: {
                            c2 = '1';
                            break;
                        }
                        default: {
                            n3 = 74;
                            break Label_0055;
                        }
                    }
                    n3 = c2;
                }
                charArray[i] = (char)(n3 ^ c);
            }
            final String intern = new String(charArray).intern();
            switch (n2) {
                default: {
                    strings2[n] = GB.StartApp(intern);
                    s = "";
                    n = 1;
                    array = strings2;
                    n2 = 0;
                    continue;
                }
                case 0: {
                    strings2[n] = GB.StartApp(intern);
                    s = "";
                    n = 2;
                    array = strings2;
                    n2 = 1;
                    continue;
                }
                case 1: {
                    strings2[n] = GB.StartApp(intern);
                    s = "";
                    n = 3;
                    array = strings2;
                    n2 = 2;
                    continue;
                }
                case 2: {
                    strings2[n] = GB.StartApp(intern);
                    array = strings2;
                    n = 4;
                    n2 = 3;
                    s = "";
                    continue;
                }
                case 3: {
                    strings2[n] = GB.StartApp(intern);
                    s = "";
                    n = 5;
                    array = strings2;
                    n2 = 4;
                    continue;
                }
                case 4: {
                    strings2[n] = GB.StartApp(intern);
                    s = "";
                    n = 6;
                    array = strings2;
                    n2 = 5;
                    continue;
                }
                case 5: {
                    strings2[n] = GB.StartApp(intern);
                    strings = array;
                    break;
                }
            }
            break;
        }
    }
}
