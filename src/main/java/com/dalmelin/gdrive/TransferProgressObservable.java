/*
 * Broadcasts backup and restore state changes to registered DriveStateListener observers. Each
 * notify method locks the inherited mObservers list, the same lock Observable takes when observers
 * register or unregister, and calls one listener callback on each observer in order. When
 * GoogleDriveService.breakLoops is set, only the first observer is called. Three int fields
 * remember the last preparation percent, finishing stage and transfer percent sent, so the percent
 * and stage methods skip repeats. Several other notify methods reset those fields to start a new
 * phase. Log text comes from a seven-entry table built in the static initializer.
 */
package com.dalmelin.gdrive;

import android.database.Observable;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.util.Iterator;
import java.util.Locale;

final class TransferProgressObservable extends Observable<DriveStateListener> {
    /**
     * Seven texts from the static initializer, used as log prefixes and, at index 2, as the format
     * string for notifyPercent.
     */
    private static final String[] strings;
    /**
     * Last value sent through onBackupPreparationProgress. notifyBackupPreparing, notifyReset and
     * notifyBackupFinished set it to 0, so a following 0 percent is not sent.
     */
    private int lastPercent;
    /**
     * Last stage sent through onBackupFinishingProgress. notifyBackupFinishing sets it to 0, so a
     * following stage 0 is suppressed and only a positive stage gets through next.
     */
    private int stage;
    /**
     * Last percent sent through onPercent. notifyMediaRestorePreparing sets it to 0, while
     * notifyMediaRestoreFinished and notifyNothingRunning set it back to -1.
     */
    private int percent;

    /**
     * All three start at -1, so the first non-negative value passed to each repeat check always
     * differs and is sent. A first preparation call with total 0 also computes -1, so that call is
     * dropped.
     */
    private TransferProgressObservable() {
        this.lastPercent = -1;
        this.stage = -1;
        this.percent = -1;
    }

    /**
     * The filter argument is not stored; this only runs the private constructor.
     */
    TransferProgressObservable(DriveFileFilter filter) {
        this();
    }

    /**
     * Resets lastPercent before the callbacks so the next preparation report is compared against
     * 0.
     */
    public void notifyBackupPreparing() {
        this.lastPercent = 0;
        // Callbacks run while this lock is held, so registration from other threads waits until
        // every observer has been called.
        synchronized (this.mObservers) {
            Iterator iterator = this.mObservers.iterator();
            while (iterator.hasNext()) {
                ((DriveStateListener) iterator.next()).onBackupPreparing();
                // With breakLoops set, the loop stops after the first observer, as in every notify
                // method below.
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    public void notifyRestoreError(@ResourceId int resId) {
        synchronized (this.mObservers) {
            Iterator iterator = this.mObservers.iterator();
            while (iterator.hasNext()) {
                ((DriveStateListener) iterator.next()).onRestoreError(resId);
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    /**
     * Pause notices, like every other pause method here, pass current and total unchanged and
     * touch no field.
     */
    public void notifyBackupPausedForWifi(long current, long total) {
        synchronized (this.mObservers) {
            Iterator iterator = this.mObservers.iterator();
            while (iterator.hasNext()) {
                ((DriveStateListener) iterator.next()).onBackupPausedForWifi(current, total);
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    public void notifyMediaRestoreProgress(long current, long total, long size) {
        synchronized (this.mObservers) {
            Iterator iterator = this.mObservers.iterator();
            while (iterator.hasNext()) {
                ((DriveStateListener) iterator.next()).onMediaRestoreProgress(current, total, size);
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    /**
     * The flag passes unchanged to onFlagB, and no field is touched, so the percent and stage
     * checks are unaffected.
     */
    public void notifyConnectivity(boolean flag) {
        synchronized (this.mObservers) {
            Iterator iterator = this.mObservers.iterator();
            while (iterator.hasNext()) {
                ((DriveStateListener) iterator.next()).onFlagB(flag);
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    /**
     * Clears percent to -1 before notifying, so after a restore finishes, the next notifyPercent
     * with a positive total always reports, even when it computes 0.
     */
    public void notifyMediaRestoreFinished(boolean flag, long current, long total) {
        this.percent = -1;
        synchronized (this.mObservers) {
            Iterator iterator = this.mObservers.iterator();
            while (iterator.hasNext()) {
                ((DriveStateListener) iterator.next()).onMediaRestoreFinished(flag, current, total);
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    public void notifyDone() {
        synchronized (this.mObservers) {
            Iterator iterator = this.mObservers.iterator();
            while (iterator.hasNext()) {
                ((DriveStateListener) iterator.next()).onFinished();
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    /**
     * Negative stages are ignored and a repeated stage is not resent. Example: after
     * notifyBackupFinishing, stages 0, 1, 1, 2 send only 1 and 2, and a later -1 keeps the stored
     * stage at 2.
     */
    public void notifyBackupFinishingProgress(int stage) {
        if ((stage >= 0) && (stage != this.stage)) {
            this.stage = stage;
            Log.i(strings[6] + this.stage + "");
            synchronized (this.mObservers) {
                Iterator iterator = this.mObservers.iterator();
                while (iterator.hasNext()) {
                    ((DriveStateListener) iterator.next()).onBackupFinishingProgress(stage);
                    if (GoogleDriveService.breakLoops) {
                        break;
                    }
                }
            }
        }
    }

    public void notifyBackupPausedForDataConnection(long current, long total) {
        synchronized (this.mObservers) {
            Iterator iterator = this.mObservers.iterator();
            while (iterator.hasNext()) {
                ((DriveStateListener) iterator.next()).onBackupPausedForDataConnection(current, total);
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    public void notifyRestoreFinished(boolean flag) {
        synchronized (this.mObservers) {
            Iterator iterator = this.mObservers.iterator();
            while (iterator.hasNext()) {
                ((DriveStateListener) iterator.next()).onRestoreFinished(flag);
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    /**
     * Logs, then resets lastPercent to 0 before onCancelled, as notifyBackupFinished also does, so
     * a later preparation run compares against 0.
     */
    public void notifyReset() {
        Log.i(strings[1]);
        this.lastPercent = 0;
        synchronized (this.mObservers) {
            Iterator iterator = this.mObservers.iterator();
            while (iterator.hasNext()) {
                ((DriveStateListener) iterator.next()).onCancelled();
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    /**
     * notifyNotice reaches onStageChanged and notifyWarning below reaches onMessageRes; both pass
     * the resource id unchanged.
     */
    public void notifyNotice(@ResourceId int resId) {
        synchronized (this.mObservers) {
            Iterator iterator = this.mObservers.iterator();
            while (iterator.hasNext()) {
                ((DriveStateListener) iterator.next()).onStageChanged(resId);
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    /**
     * Raw current and total go straight to onBackupProgress with no repeat check, unlike
     * notifyPercent, so every call reaches the observers.
     */
    public void notifyBackupProgress(long current, long total) {
        synchronized (this.mObservers) {
            Iterator iterator = this.mObservers.iterator();
            while (iterator.hasNext()) {
                ((DriveStateListener) iterator.next()).onBackupProgress(current, total);
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    /**
     * The flag is appended to a logged prefix, and lastPercent returns to 0 before observers hear
     * the result.
     */
    public void notifyBackupFinished(boolean flag) {
        Log.i(strings[0] + flag);
        this.lastPercent = 0;
        synchronized (this.mObservers) {
            Iterator iterator = this.mObservers.iterator();
            while (iterator.hasNext()) {
                ((DriveStateListener) iterator.next()).onBackupFinished(flag);
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    /**
     * Calls onResumed and changes no field.
     */
    public void notifyIdle() {
        synchronized (this.mObservers) {
            Iterator iterator = this.mObservers.iterator();
            while (iterator.hasNext()) {
                ((DriveStateListener) iterator.next()).onResumed();
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    public void notifyWarning(@ResourceId int resId) {
        synchronized (this.mObservers) {
            Iterator iterator = this.mObservers.iterator();
            while (iterator.hasNext()) {
                ((DriveStateListener) iterator.next()).onMessageRes(resId);
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    /**
     * Forwards to onProgressC. notifyRate and notifyMediaRestorePausedForBattery below forward to
     * onProgressJ and onProgressL in the same way.
     */
    public void notifyMediaRestorePausedForWifi(long current, long total) {
        synchronized (this.mObservers) {
            Iterator iterator = this.mObservers.iterator();
            while (iterator.hasNext()) {
                ((DriveStateListener) iterator.next()).onProgressC(current, total);
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    /**
     * Sets percent to 0 first, so a notifyPercent that then computes 0 is dropped and observers
     * first hear some other percent.
     */
    public void notifyMediaRestorePreparing() {
        this.percent = 0;
        synchronized (this.mObservers) {
            Iterator iterator = this.mObservers.iterator();
            while (iterator.hasNext()) {
                ((DriveStateListener) iterator.next()).onMediaRestorePreparing();
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    public void notifyBackupPausedForSdCardMissing(long current, long total) {
        synchronized (this.mObservers) {
            Iterator iterator = this.mObservers.iterator();
            while (iterator.hasNext()) {
                ((DriveStateListener) iterator.next()).onBackupPausedForSdCardMissing(current, total);
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    /**
     * Sets stage to 0 so that notifyBackupFinishingProgress starts counting afresh; stage 0 itself
     * is then not resent.
     */
    public void notifyBackupFinishing() {
        this.stage = 0;
        synchronized (this.mObservers) {
            Iterator iterator = this.mObservers.iterator();
            while (iterator.hasNext()) {
                ((DriveStateListener) iterator.next()).onBackupFinishing();
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    public void notifyMediaRestorePausedForSdCardUnmounted(long current, long total) {
        synchronized (this.mObservers) {
            Iterator iterator = this.mObservers.iterator();
            while (iterator.hasNext()) {
                ((DriveStateListener) iterator.next()).onMediaRestorePausedForSdCardUnmounted(current, total);
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    /**
     * Logs, then clears percent to -1 so the next transfer reports its first percent, whatever
     * that value is.
     */
    public void notifyNothingRunning() {
        Log.i(strings[5]);
        this.percent = -1;
        synchronized (this.mObservers) {
            Iterator iterator = this.mObservers.iterator();
            while (iterator.hasNext()) {
                ((DriveStateListener) iterator.next()).onNothingRunning();
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    public void notifyRestorePausedForDataConnection(long current, long total) {
        synchronized (this.mObservers) {
            Iterator iterator = this.mObservers.iterator();
            while (iterator.hasNext()) {
                ((DriveStateListener) iterator.next()).onRestorePausedForDataConnection(current, total);
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    /**
     * i starts as the stored percent, so a total of 0 or less leaves it unchanged and nothing is
     * logged or sent, which also avoids dividing by zero. Example: current 250 and total 1000 give
     * 100 * 250 / 1000 = 25, which is logged and sent if percent was not already 25.
     */
    public void notifyPercent(long current, long total) {
        int i = this.percent;
        if (total > 0L) {
            // Multiplying in long before dividing keeps the fraction. Integer division truncates,
            // so 999 of 1000 gives 99, and a current above total gives more than 100.
            i = (int) (100L * current / total);
        }
        if (i != this.percent) {
            // Locale.ENGLISH keeps the number formatting fixed whatever the device language; the
            // format takes current, total and percent in that order.
            Log.i(String.format(Locale.ENGLISH, strings[2], new Object[]{Long.valueOf(current), Long.valueOf(total), Integer.valueOf(i)}));
            this.percent = i;
            synchronized (this.mObservers) {
                Iterator iterator = this.mObservers.iterator();
                while (iterator.hasNext()) {
                    ((DriveStateListener) iterator.next()).onPercent(this.percent);
                    if (GoogleDriveService.breakLoops) {
                        break;
                    }
                }
            }
        }
    }

    public void notifyMediaRestorePausedForSdCardMissing(long current, long total) {
        synchronized (this.mObservers) {
            Iterator iterator = this.mObservers.iterator();
            while (iterator.hasNext()) {
                ((DriveStateListener) iterator.next()).onMediaRestorePausedForSdCardMissing(current, total);
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    public void notifyRate(long current, long total) {
        synchronized (this.mObservers) {
            Iterator iterator = this.mObservers.iterator();
            while (iterator.hasNext()) {
                ((DriveStateListener) iterator.next()).onProgressJ(current, total);
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    public void notifyBackupPausedForSdCardUnmounted(long current, long total) {
        synchronized (this.mObservers) {
            Iterator iterator = this.mObservers.iterator();
            while (iterator.hasNext()) {
                ((DriveStateListener) iterator.next()).onBackupPausedForSdCardUnmounted(current, total);
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    /**
     * Unlike notifyPercent, a total of 0 or less yields -1, which is logged with current and total
     * and still compared against lastPercent. Example: lastPercent 40 and total 0 give -1, so
     * observers receive -1 and lastPercent becomes -1, while 30 of 120 gives 25.
     */
    public void notifyBackupPreparationProgress(long current, long total) {
        int i = -1;
        if (total > 0L) {
            i = (int) (100L * current / total);
        }
        if (total <= 0L) {
            Log.i(strings[4] + current + "" + total);
        }
        // Only a change is sent, and lastPercent is updated before the callbacks, so they receive
        // the new value.
        if (i != this.lastPercent) {
            this.lastPercent = i;
            Log.i(strings[3] + i + "");
            synchronized (this.mObservers) {
                Iterator iterator = this.mObservers.iterator();
                while (iterator.hasNext()) {
                    ((DriveStateListener) iterator.next()).onBackupPreparationProgress(this.lastPercent);
                    if (GoogleDriveService.breakLoops) {
                        break;
                    }
                }
            }
        }
    }

    public void notifyBackupPausedForBattery(long current, long total) {
        synchronized (this.mObservers) {
            Iterator iterator = this.mObservers.iterator();
            while (iterator.hasNext()) {
                ((DriveStateListener) iterator.next()).onBackupPausedForBattery(current, total);
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    public void notifyMediaRestorePausedForBattery(long current, long total) {
        synchronized (this.mObservers) {
            Iterator iterator = this.mObservers.iterator();
            while (iterator.hasNext()) {
                ((DriveStateListener) iterator.next()).onProgressL(current, total);
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    // Decodes the string table
    static {
        // i starts at -1, so the default branch writes slot 0. Cases 0 to 4 write slots 1 to 5,
        // and case 5 writes slot 6 and publishes the seven-entry array.
        String[] arrayOfString = new String[7];
        String str1 = "";
        int i = -1;
        String[] arrayOfString1 = arrayOfString;
        int j = 0;
        while (true) {
            char[] arrayOfChar = str1.toCharArray();
            int length = arrayOfChar.length;
            for (int k = 0; length > k; k++) {
                char c = arrayOfChar[k];
                int m;
                // By k % 5 the key is 41, 113, 81, 41, 71; for example, index 6 gives 1 and is
                // XORed with 113.
                switch (k % 5) {
                    case 0:
                        m = 41;
                        break;
                    case 1:
                        m = 113;
                        break;
                    case 2:
                        m = 81;
                        break;
                    case 3:
                        m = 41;
                        break;
                    default:
                        m = 71;
                        break;
                }
                arrayOfChar[k] = (char) (m ^ c);
            }
            // The interned text is passed to GB.StartApp, and its return value is what gets
            // stored.
            String str3 = GB.StartApp(new String(arrayOfChar).intern());
            switch (i) {
                case 0:
                    arrayOfString[j] = str3;
                    str1 = "";
                    j = 2;
                    arrayOfString = arrayOfString1;
                    i = 1;
                    continue;
                case 1:
                    arrayOfString[j] = str3;
                    str1 = "";
                    j = 3;
                    arrayOfString = arrayOfString1;
                    i = 2;
                    continue;
                case 2:
                    arrayOfString[j] = str3;
                    str1 = "";
                    j = 4;
                    arrayOfString = arrayOfString1;
                    i = 3;
                    continue;
                case 3:
                    arrayOfString[j] = str3;
                    j = 5;
                    arrayOfString = arrayOfString1;
                    str1 = "";
                    i = 4;
                    continue;
                case 4:
                    arrayOfString[j] = str3;
                    j = 6;
                    str1 = "";
                    i = 5;
                    arrayOfString = arrayOfString1;
                    continue;
                case 5:
                    arrayOfString[j] = str3;
                    // The static final field is set once, after all seven slots are written; the
                    // break after the switch then leaves the loop.
                    strings = arrayOfString1;
                    break;
                default:
                    arrayOfString[j] = str3;
                    str1 = "";
                    j = 1;
                    arrayOfString = arrayOfString1;
                    i = 0;
                    continue;
            }
            break;
        }
    }
}
