/*
 * Runs the registration-time contact sync on its own thread, which the constructor starts, and
 * reports completion to an Android Handler as empty message 0. The run method counts the phone
 * contacts and runs a full registration sync through ContactSyncer. On success it schedules
 * account syncing, waits on a WaitThread, sends per-contact messages, and then waits up to 20
 * seconds for App.errorLogger to become ready. The outcome is left in finished, synced and
 * resultCode, which the static accessors read, and the finally block handles notification and
 * cleanup on every exit path.
 */
package com.dalmelin;

import android.content.Context;
import android.os.Handler;

import com.gb.atnfas.GB;
import com.dalmelin.accountsync.PerformSyncManager;
import com.dalmelin.contact.ContactFilter;
import com.dalmelin.contact.ContactList;
import com.dalmelin.contact.ContactLoader;
import com.dalmelin.contact.ContactSyncer;
import com.dalmelin.contact.SyncMode;
import com.lanvedor.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

class RegisterTask extends Thread {
    private Handler handler;
    /**
     * Set in run's finally block on every exit path, including the early returns, so it is true
     * once any outcome is known.
     */
    private boolean finished = false;
    /**
     * Becomes true only when run reaches the end of the success path; failures and interruption
     * leave it false.
     */
    private boolean synced = false;
    /**
     * Stays 0 on success and on interruption; run sets 1 when the network is unavailable and 3
     * when the sync failed, was delayed or threw an Exception.
     */
    private int resultCode = 0;
    final RegisterName registerName;

    /**
     * Holds the 30 log strings filled by the static initializer; run indexes it directly and also
     * through the slot numbers kept in finishedLog and endSyncWarning.
     */
    private static final String[] strings;

    /**
     * These accessors take the task as an argument instead of being instance methods, and they
     * read plain fields with no synchronization.
     */
    static int getResultCode(RegisterTask registerThread) {
        return registerThread.resultCode;
    }

    static boolean isFinished(RegisterTask registerThread) {
        return registerThread.finished;
    }

    static boolean isSynced(RegisterTask registerThread) {
        return registerThread.synced;
    }

    // Decodes the string table used for the log lines
    static {
        // The loop below works as a state machine: length starts at -1, so the default branch
        // fills slot 0; each case n then fills slot i and moves to slot n+2 with state n+1, until
        // case 28 fills slot 29 and publishes the array.
        String[] strArr = new String[30];
        String str = "";
        int length = -1;
        String[] strArr2 = strArr;
        int i = 0;
        while (true) {
            char[] toCharArray = str.toCharArray();
            int length2 = toCharArray.length;
            int i2 = 0;
            while (length2 > i2) {
                char c = toCharArray[i2];
                // Each character is XORed with a key chosen by its position modulo 5, so the key
                // cycles every five characters.
                toCharArray[i2] = (char) (c ^ (i2 % 5 != 0 ? i2 % 5 != 1 ? i2 % 5 != 2 ? i2 % 5 != 3 ? 61 : 70 : 38 : 65 : 127));
                i2++;
            }
            str = new String(toCharArray).intern();
            // The XORed text goes through GB.StartApp, and the value returned is what is stored in
            // the table.
            String decoded = GB.StartApp(str);
            switch (length) {
                case 0:
                    strArr[i] = decoded;
                    i = 2;
                    length = 1;
                    strArr = strArr2;
                    str = "";
                    continue;
                case 1:
                    strArr[i] = decoded;
                    i = 3;
                    length = 2;
                    strArr = strArr2;
                    str = "";
                    continue;
                case 2:
                    strArr[i] = decoded;
                    i = 4;
                    length = 3;
                    strArr = strArr2;
                    str = "";
                    continue;
                case 3:
                    strArr[i] = decoded;
                    i = 5;
                    length = 4;
                    strArr = strArr2;
                    str = "";
                    continue;
                case 4:
                    strArr[i] = decoded;
                    i = 6;
                    length = 5;
                    strArr = strArr2;
                    str = "";
                    continue;
                case 5:
                    strArr[i] = decoded;
                    i = 7;
                    length = 6;
                    strArr = strArr2;
                    str = "";
                    continue;
                case 6:
                    strArr[i] = decoded;
                    i = 8;
                    length = 7;
                    strArr = strArr2;
                    str = "";
                    continue;
                case 7:
                    strArr[i] = decoded;
                    i = 9;
                    length = 8;
                    strArr = strArr2;
                    str = "";
                    continue;
                case 8:
                    strArr[i] = decoded;
                    i = 10;
                    length = 9;
                    strArr = strArr2;
                    str = "";
                    continue;
                case 9:
                    strArr[i] = decoded;
                    i = 11;
                    length = 10;
                    strArr = strArr2;
                    str = "";
                    continue;
                case 10:
                    strArr[i] = decoded;
                    i = 12;
                    length = 11;
                    strArr = strArr2;
                    str = "";
                    continue;
                case 11:
                    strArr[i] = decoded;
                    i = 13;
                    length = 12;
                    strArr = strArr2;
                    str = "";
                    continue;
                case 12:
                    strArr[i] = decoded;
                    i = 14;
                    length = 13;
                    strArr = strArr2;
                    str = "";
                    continue;
                case 13:
                    strArr[i] = decoded;
                    i = 15;
                    length = 14;
                    strArr = strArr2;
                    str = "";
                    continue;
                case 14:
                    strArr[i] = decoded;
                    i = 16;
                    length = 15;
                    strArr = strArr2;
                    str = "";
                    continue;
                case 15:
                    strArr[i] = decoded;
                    i = 17;
                    length = 16;
                    strArr = strArr2;
                    str = "";
                    continue;
                case 16:
                    strArr[i] = decoded;
                    i = 18;
                    length = 17;
                    strArr = strArr2;
                    str = "";
                    continue;
                case 17:
                    strArr[i] = decoded;
                    i = 19;
                    length = 18;
                    strArr = strArr2;
                    str = "";
                    continue;
                case 18:
                    strArr[i] = decoded;
                    i = 20;
                    length = 19;
                    strArr = strArr2;
                    str = "";
                    continue;
                case 19:
                    strArr[i] = decoded;
                    i = 21;
                    length = 20;
                    strArr = strArr2;
                    str = "";
                    continue;
                case 20:
                    strArr[i] = decoded;
                    i = 22;
                    length = 21;
                    strArr = strArr2;
                    str = "";
                    continue;
                case 21:
                    strArr[i] = decoded;
                    i = 23;
                    length = 22;
                    strArr = strArr2;
                    str = "";
                    continue;
                case 22:
                    strArr[i] = decoded;
                    i = 24;
                    length = 23;
                    strArr = strArr2;
                    str = "";
                    continue;
                case 23:
                    strArr[i] = decoded;
                    i = 25;
                    length = 24;
                    strArr = strArr2;
                    str = "";
                    continue;
                case 24:
                    strArr[i] = decoded;
                    i = 26;
                    length = 25;
                    strArr = strArr2;
                    str = "";
                    continue;
                case 25:
                    strArr[i] = decoded;
                    i = 27;
                    length = 26;
                    strArr = strArr2;
                    str = "";
                    continue;
                case 26:
                    strArr[i] = decoded;
                    i = 28;
                    length = 27;
                    strArr = strArr2;
                    str = "";
                    continue;
                case 27:
                    strArr[i] = decoded;
                    i = 29;
                    length = 28;
                    strArr = strArr2;
                    str = "";
                    continue;
                case 28:
                    strArr[i] = decoded;
                    // Only this branch leaves the outer loop, so strings is assigned once, after
                    // all 30 slots are set.
                    strings = strArr2;
                    break;
                default:
                    strArr[i] = decoded;
                    i = 1;
                    length = 0;
                    strArr = strArr2;
                    str = "";
                    continue;
            }
            break;
        }
    }

    /**
     * Both fields are assigned before start() because run begins at once and needs the context and
     * the handler it must notify.
     */
    public RegisterTask(RegisterName context, Handler callback) {
        this.registerName = context;
        this.handler = callback;
        start();
    }

    /**
     * Drops any undelivered completion message 0 and forgets the handler, so a run that finishes
     * later notifies nobody until setHandler is called again.
     */
    public void detachHandler() {
        if (this.handler != null) {
            this.handler.removeMessages(0);
            this.handler = null;
        }
    }

    /**
     * If the run has already finished, the new handler gets message 0 at once, because the finally
     * block that notifies will not run again.
     */
    public void setHandler(Handler newHandler) {
        if (this.finished) {
            newHandler.sendEmptyMessage(0);
        }
        this.handler = newHandler;
    }

    @Override
    public void run() {
        // Debug mode caps both contact loops at one record, stops the error-logger wait on the
        // first interrupt, and changes how the session is released in finally.
        boolean debugLimits = DialogToastActivity.debugMode;
        VoicePlayer mainSession = LoggerFactory.createUnsampledSession(strings[23]);
        boolean allow = false;
        // Log lines written on completion, chosen by the way the work ended
        int finishedLog = 6;
        int endSyncWarning = 16;
        try {
            mainSession.stop();
            Log.i(strings[22]);
            // The sync still runs when the lock cannot be taken; allow only decides whether
            // tryEndSync is called in finally.
            allow = ContactSyncer.tryBeginSync();
            if (!allow) {
                Log.w(strings[24]);
            }
            // The stored count is read before syncing and is reported to analytics only at the end
            // of the success path.
            int count = App.contactStore.getContactCount();
            // If countContacts throws, total keeps 1001, which fails the total <= 1000 check
            // below; a null result sets total to 0, which passes it.
            int total = 1001;
            try {
                Integer contactCount = ContactLoader.countContacts(ContactFilter.BOTH);
                if (contactCount == null) {
                    Log.w(strings[25]);
                    total = 0;
                } else {
                    total = contactCount;
                }
            } catch (Exception e2) {
                Log.errorWithException(strings[21], e2);
            }
            mainSession.setMode(MetricKey.COUNT, total);
            // The flag is true for up to 1000 contacts: a total of 1000 gives true and 1001 gives
            // false.
            App.setMaxContactsVersion(this.registerName, total <= 1000);
            Log.i(strings[15] + total + strings[19] + App.isSetupDone((Context) this.registerName) + "");
            ContactSyncer.resetNextSyncTime(this.registerName.getApplicationContext());
            mainSession.setMessage(PerfEvent.FILL);
            ContactList syncStatus = ContactSyncer.syncContacts(this.registerName.getApplicationContext(), SyncMode.REGISTRATION_FULL);
            mainSession.removeMessage(PerfEvent.FILL);
            Log.i(strings[28] + syncStatus);
            // Each failing status sets the result, pauses the session and picks its two log slots;
            // the return still goes through finally, which notifies the handler.
            if (syncStatus == ContactList.NETWORK_UNAVAILABLE) {
                this.resultCode = 1;
                mainSession.pause();
                finishedLog = 29;
                endSyncWarning = 12;
                return;
            }
            if (syncStatus == ContactList.FAILED) {
                this.resultCode = 3;
                mainSession.pause();
                finishedLog = 0;
                endSyncWarning = 5;
                return;
            }
            // A delayed sync reports the same result code 3 as a failure but logs an error first
            // and uses its own log slots.
            if (syncStatus == ContactList.DELAYED) {
                Log.e(strings[3]);
                this.resultCode = 3;
                mainSession.pause();
                finishedLog = 13;
                endSyncWarning = 1;
                return;
            }
            // From here on the sync succeeded, and the steps run strictly in order on this thread.
            App.analytics.setSuccess(true);
            Log.i(strings[8]);
            App.setLastUpdate(System.currentTimeMillis());
            Log.i(strings[9]);
            PerformSyncManager.removeAccountContacts(this.registerName);
            Log.i(strings[27]);
            App.setSyncing(true);
            Log.i(strings[20]);
            PerformSyncManager.schedule(this.registerName);
            // join blocks this thread until the WaitThread, given the lowest priority, ends; an
            // interrupt here goes to the InterruptedException catch, which leaves resultCode at 0.
            Thread waitThread = new WaitThread(this);
            waitThread.setPriority(1);
            waitThread.start();
            waitThread.join();
            Log.i(strings[7]);
            App.saveBooleanSetting(App.getApplication(), true);
            mainSession.setMessage(PerfEvent.REFRESH);
            App.sendAck();
            App.sendPendingAck();
            // The first pass sends only to records marked inPhonebook and counts those sends;
            // outside debug mode it stops once count1 exceeds 250, that is, after the 251st send.
            ArrayList unregisteredPhoneContacts = App.contactStore.getContacts();
            mainSession.setMode(MetricKey.COUNT_2, unregisteredPhoneContacts.size());
            int count1 = 0;
            Iterator it = unregisteredPhoneContacts.iterator();
            while (it.hasNext()) {
                ContactRecord cr = (ContactRecord) it.next();
                if (cr.inPhonebook) {
                    App.sendMessageWithFlags(cr.rawJid, 0, 2);
                    count1++;
                    if (count1 > 250 && !debugLimits) {
                        break;
                    }
                }
                // In debug mode the loop stops after the first record, whether or not a message
                // was sent for it.
                if (debugLimits) {
                    break;
                }
            }
            // The second pass covers all stored contacts and skips service JIDs, with no count
            // limit outside debug mode.
            unregisteredPhoneContacts = App.contactStore.getAllContacts();
            mainSession.setMode(MetricKey.COUNT_3, unregisteredPhoneContacts.size());
            Iterator it2 = unregisteredPhoneContacts.iterator();
            while (it2.hasNext()) {
                ContactRecord cr2 = (ContactRecord) it2.next();
                if (!cr2.isServiceJid()) {
                    App.sendMessageWithFlags(cr2.rawJid, 0, 2);
                }
                if (debugLimits) {
                    break;
                }
            }
            // The user's own contact gets a message with flag 1 instead of 2 when its
            // fullPhotoVersion is 0.
            if (RegisterName.getContact(this.registerName).fullPhotoVersion == 0) {
                App.sendMessageWithFlags(RegisterName.getContact(this.registerName).rawJid, 0, 1);
            }
            int timeElapsed = 0;
            // Polls every 200 ms for at most 20000 ms, which is at most 100 sleeps; timeElapsed
            // grows before each sleep, so an interrupted sleep still counts toward the limit.
            while (!App.errorLogger.isReady() && timeElapsed < 20000) {
                try {
                    timeElapsed += 200;
                    Thread.sleep(200L);
                } catch (InterruptedException e4) {
                    e4.printStackTrace();
                    if (debugLimits) {
                        break;
                    }
                }
            }
            App.analytics.setContactCount(count);
            App.mainHandler3.sendEmptyMessage(1);
            mainSession.removeMessage(PerfEvent.REFRESH);
            this.synced = true;
            // The retry count is saved as 3 only on success, next to synced being set.
            App.saveRetryCount(this.registerName, 3);
            Log.i(strings[14]);
            finishedLog = 26;
            endSyncWarning = 4;
        } catch (InterruptedException e) {
            mainSession.pause();
            finishedLog = 18;
            endSyncWarning = 17;
        } catch (Exception e) {
            this.resultCode = 3;
            Log.errorWithException(strings[10], e);
            mainSession.pause();
            finishedLog = 2;
            endSyncWarning = 11;
        } finally {
            // finished is set before the handler is notified, so a handler installed through
            // setHandler afterwards still receives message 0.
            finished = true;
            Log.i(strings[finishedLog]);
            if (this.handler != null) {
                this.handler.sendEmptyMessage(0);
            }
            // The lock is released only if tryBeginSync took it, and a failed release is logged
            // with the slot the exit path chose.
            if (allow && !ContactSyncer.tryEndSync()) {
                Log.w(strings[endSyncWarning]);
            }
            // At logLevel 0 the session is paused and is released only in debug mode; at any other
            // level it is released.
            if (App.logLevel == 0) {
                mainSession.pause();
                if (debugLimits) {
                    mainSession.release();
                }
            } else {
                mainSession.release();
            }
        }
    }
}
