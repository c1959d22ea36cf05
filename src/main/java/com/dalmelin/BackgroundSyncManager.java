/*
 * Runs a contact synchronization pass on a background thread, with its state held in a static flag
 * and a reference to the last thread started. startSync starts a new thread on one shared
 * runnable, but when ContactRecord.guard is zero it returns early if that thread is still alive or
 * the flag is set. waitForSync joins the latest thread and then reports the flag. The sync work
 * itself is in runContactSync, which other package code reaches through runContactSyncStatic;
 * getSyncFlag hands out the flag object itself.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.dalmelin.contact.ContactSyncer;
import com.dalmelin.contact.SyncMode;
import com.lanvedor.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public class BackgroundSyncManager {
    /**
     * Read and written from different threads through AtomicBoolean. enableSync and disableSync
     * set it; startSync, isSyncEnabled and waitForSync read it.
     */
    private static AtomicBoolean syncFlag = new AtomicBoolean();
    /**
     * The same runnable instance is passed to every thread that startSync creates.
     */
    private static final Runnable syncRunnable = new ResetThreadLocalTask();
    /**
     * Holds only the most recently started thread, so isSyncRunning and waitForSync see that
     * thread alone.
     */
    private static Thread syncThread;

    /**
     * Steps run in a fixed order: make sure the contact store exists, send the pending ack, take
     * the onResume count, do a REGISTRATION_FULL contact sync, post message 1 to mainHandler3,
     * then record success and the count in analytics. Returns true only when every step completes;
     * analytics are not touched on failure.
     */
    private static boolean runContactSync() {
        try {
            Log.i(strings[2]);
            // The steps below run whatever this returns. The finally calls tryEndSync only when
            // this returned true, so each end is paired with a successful begin, even when a later
            // step throws.
            boolean tryBeginSync = ContactSyncer.tryBeginSync();
            try {
                App.ensureContactStore();
                App.contactStore.sendPendingAck();
                int onResume = App.contactStore.onResume();
                ContactSyncer.syncContacts(App.getApplication(), SyncMode.REGISTRATION_FULL);
                App.mainHandler3.sendEmptyMessage(1);
                App.analytics.setSyncSucceeded(true);
                App.analytics.setSyncCount(onResume);
                return true;
            } finally {
                if (tryBeginSync) {
                    ContactSyncer.tryEndSync();
                }
            }
        } catch (Exception e2) {
            // Any Exception lands here, including one from tryBeginSync or from tryEndSync in the
            // finally. It is logged and the method returns false; Errors are not caught and
            // propagate.
            Log.errorWithException(strings[3], e2);
            return false;
        }
    }

    public static void disableSync() {
        syncFlag.set(false);
    }

    /**
     * Both early returns happen only when ContactRecord.guard is 0; for any other value a new
     * thread is started even if one is alive or the flag is set.
     */
    public static void startSync() {
        int i = ContactRecord.guard;
        if (isSyncRunning()) {
            Log.i(strings[1]);
            if (i == 0) {
                return;
            }
        }
        if (syncFlag.get()) {
            Log.i(strings[0]);
            if (i == 0) {
                return;
            }
        }
        // The previous thread reference is overwritten, even if that thread is still running.
        syncThread = new Thread(syncRunnable);
        syncThread.start();
    }

    public static boolean isSyncRunning() {
        // False before the first startSync, because the reference is still null.
        return syncThread != null && syncThread.isAlive();
    }

    public static void enableSync() {
        syncFlag.set(true);
    }

    public static boolean isSyncEnabled() {
        return syncFlag.get();
    }

    /**
     * Returns at once with the flag when no thread is alive; otherwise it blocks until the latest
     * thread ends. An InterruptedException from join goes out unchanged through rethrow.
     */
    public static boolean waitForSync() throws InterruptedException {
        try {
            if (isSyncRunning()) {
                syncThread.join();
            }
            return syncFlag.get();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    static boolean runContactSyncStatic() {
        return runContactSync();
    }

    static AtomicBoolean getSyncFlag() {
        return syncFlag;
    }

    /**
     * Four log messages, filled in order at indices 0 to 3 by the static initializer. startSync
     * uses 0 and 1, runContactSync uses 2 and 3.
     */
    private static final String[] strings;

    static {
        // Each pass XORs the characters with a repeating five-value key picked by index mod 5,
        // passes the result through GB.StartApp, and stores it at slot i2.
        String[] strArr = new String[4];
        String obj = "";
        int i = -1;
        String[] strArr2 = strArr;
        int i2 = 0;
        decode:
        while (true) {
            char[] toCharArray = obj.toCharArray();
            int length = toCharArray.length;
            for (int i3 = 0; length > i3; i3++) {
                int i4;
                char c = toCharArray[i3];
                switch (i3 % 5) {
                    case 0:
                        i4 = 47;
                        break;
                    case 1:
                        i4 = 120;
                        break;
                    case 2:
                        i4 = 22;
                        break;
                    case 3:
                        i4 = 3;
                        break;
                    default:
                        i4 = 6;
                        break;
                }
                toCharArray[i3] = (char) (c ^ i4);
            }
            obj = GB.StartApp(new String(toCharArray).intern());
            // State machine for the slots: i starts at -1, so the default branch fills slot 0 and
            // sets i to 0. Cases 0 and 1 then fill slots 1 and 2, and case 2 fills slot 3 and
            // leaves the loop.
            switch (i) {
                case 0:
                    strArr2[i2] = obj;
                    obj = "";
                    i2 = 2;
                    i = 1;
                    strArr2 = strArr;
                    break;
                case 1:
                    strArr2[i2] = obj;
                    obj = "";
                    i2 = 3;
                    i = 2;
                    strArr2 = strArr;
                    break;
                case 2:
                    strArr2[i2] = obj;
                    break decode;
                default:
                    strArr2[i2] = obj;
                    obj = "";
                    i2 = 1;
                    i = 0;
                    strArr2 = strArr;
                    break;
            }
        }
        strings = strArr;
    }
}
