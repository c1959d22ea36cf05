package com.dalmelin.gdrive;

import android.database.Observable;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.util.Iterator;
import java.util.Locale;

final class TransferProgressObservable extends Observable<DriveStateListener> {
    private static final String[] strings;
    private int lastPercent;
    private int stage;
    private int percent;

    private TransferProgressObservable() {
        this.lastPercent = -1;
        this.stage = -1;
        this.percent = -1;
    }

    TransferProgressObservable(DriveFileFilter paramDriveFileFilter) {
        this();
    }

    public void notifyStarted() {
        this.lastPercent = 0;
        synchronized (this.mObservers) {
            Iterator localIterator = this.mObservers.iterator();
            while (localIterator.hasNext()) {
                ((DriveStateListener) localIterator.next()).onIdle();
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    public void notifyErrorCode(@ResourceId int paramInt) {
        synchronized (this.mObservers) {
            Iterator localIterator = this.mObservers.iterator();
            while (localIterator.hasNext()) {
                ((DriveStateListener) localIterator.next()).onMessageResAlt(paramInt);
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    public void notifyProgress(long paramLong1, long paramLong2) {
        synchronized (this.mObservers) {
            Iterator localIterator = this.mObservers.iterator();
            while (localIterator.hasNext()) {
                ((DriveStateListener) localIterator.next()).onProgressF(paramLong1, paramLong2);
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    public void notifyProgressTotal(long paramLong1, long paramLong2, long paramLong3) {
        synchronized (this.mObservers) {
            Iterator localIterator = this.mObservers.iterator();
            while (localIterator.hasNext()) {
                ((DriveStateListener) localIterator.next()).onProgressTriple(paramLong1, paramLong2, paramLong3);
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    public void notifyConnectivity(boolean paramBoolean) {
        synchronized (this.mObservers) {
            Iterator localIterator = this.mObservers.iterator();
            while (localIterator.hasNext()) {
                ((DriveStateListener) localIterator.next()).onFlagB(paramBoolean);
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    public void notifyFinished(boolean paramBoolean, long paramLong1, long paramLong2) {
        this.percent = -1;
        synchronized (this.mObservers) {
            Iterator localIterator = this.mObservers.iterator();
            while (localIterator.hasNext()) {
                ((DriveStateListener) localIterator.next()).onFlagProgress(paramBoolean, paramLong1, paramLong2);
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    public void notifyDone() {
        synchronized (this.mObservers) {
            Iterator localIterator = this.mObservers.iterator();
            while (localIterator.hasNext()) {
                ((DriveStateListener) localIterator.next()).onFinished();
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    public void notifyStage(int paramInt) {
        if ((paramInt >= 0) && (paramInt != this.stage)) {
            this.stage = paramInt;
            Log.i(strings[6] + this.stage + "");
            synchronized (this.mObservers) {
                Iterator localIterator = this.mObservers.iterator();
                while (localIterator.hasNext()) {
                    ((DriveStateListener) localIterator.next()).onErrorCode(paramInt);
                    if (GoogleDriveService.breakLoops) {
                        break;
                    }
                }
            }
        }
    }

    public void notifyWaiting(long paramLong1, long paramLong2) {
        synchronized (this.mObservers) {
            Iterator localIterator = this.mObservers.iterator();
            while (localIterator.hasNext()) {
                ((DriveStateListener) localIterator.next()).onProgressK(paramLong1, paramLong2);
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    public void notifyCancelled(boolean paramBoolean) {
        synchronized (this.mObservers) {
            Iterator localIterator = this.mObservers.iterator();
            while (localIterator.hasNext()) {
                ((DriveStateListener) localIterator.next()).onFlagA(paramBoolean);
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    public void notifyReset() {
        Log.i(strings[1]);
        this.lastPercent = 0;
        synchronized (this.mObservers) {
            Iterator localIterator = this.mObservers.iterator();
            while (localIterator.hasNext()) {
                ((DriveStateListener) localIterator.next()).onCancelled();
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    public void notifyNotice(@ResourceId int paramInt) {
        synchronized (this.mObservers) {
            Iterator localIterator = this.mObservers.iterator();
            while (localIterator.hasNext()) {
                ((DriveStateListener) localIterator.next()).onStageChanged(paramInt);
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    public void notifyTransferred(long paramLong1, long paramLong2) {
        synchronized (this.mObservers) {
            Iterator localIterator = this.mObservers.iterator();
            while (localIterator.hasNext()) {
                ((DriveStateListener) localIterator.next()).onProgressB(paramLong1, paramLong2);
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    public void notifyCheckChanged(boolean paramBoolean) {
        Log.i(strings[0] + paramBoolean);
        this.lastPercent = 0;
        synchronized (this.mObservers) {
            Iterator localIterator = this.mObservers.iterator();
            while (localIterator.hasNext()) {
                ((DriveStateListener) localIterator.next()).onFlagC(paramBoolean);
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    public void notifyIdle() {
        synchronized (this.mObservers) {
            Iterator localIterator = this.mObservers.iterator();
            while (localIterator.hasNext()) {
                ((DriveStateListener) localIterator.next()).onResumed();
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    public void notifyWarning(@ResourceId int paramInt) {
        synchronized (this.mObservers) {
            Iterator localIterator = this.mObservers.iterator();
            while (localIterator.hasNext()) {
                ((DriveStateListener) localIterator.next()).onMessageRes(paramInt);
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    public void notifyUploadedBytes(long paramLong1, long paramLong2) {
        synchronized (this.mObservers) {
            Iterator localIterator = this.mObservers.iterator();
            while (localIterator.hasNext()) {
                ((DriveStateListener) localIterator.next()).onProgressC(paramLong1, paramLong2);
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    public void notifyCompleted() {
        this.percent = 0;
        synchronized (this.mObservers) {
            Iterator localIterator = this.mObservers.iterator();
            while (localIterator.hasNext()) {
                ((DriveStateListener) localIterator.next()).onPaused();
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    public void notifyDownloading(long paramLong1, long paramLong2) {
        synchronized (this.mObservers) {
            Iterator localIterator = this.mObservers.iterator();
            while (localIterator.hasNext()) {
                ((DriveStateListener) localIterator.next()).onProgressG(paramLong1, paramLong2);
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    public void notifyDisconnected() {
        this.stage = 0;
        synchronized (this.mObservers) {
            Iterator localIterator = this.mObservers.iterator();
            while (localIterator.hasNext()) {
                ((DriveStateListener) localIterator.next()).onStarted();
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    public void notifyRemaining(long paramLong1, long paramLong2) {
        synchronized (this.mObservers) {
            Iterator localIterator = this.mObservers.iterator();
            while (localIterator.hasNext()) {
                ((DriveStateListener) localIterator.next()).onProgressD(paramLong1, paramLong2);
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    public void notifyAborted() {
        Log.i(strings[5]);
        this.percent = -1;
        synchronized (this.mObservers) {
            Iterator localIterator = this.mObservers.iterator();
            while (localIterator.hasNext()) {
                ((DriveStateListener) localIterator.next()).onReset();
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    public void notifyEstimate(long paramLong1, long paramLong2) {
        synchronized (this.mObservers) {
            Iterator localIterator = this.mObservers.iterator();
            while (localIterator.hasNext()) {
                ((DriveStateListener) localIterator.next()).onProgressI(paramLong1, paramLong2);
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    public void notifyPercent(long paramLong1, long paramLong2) {
        int i = this.percent;
        if (paramLong2 > 0L) {
            i = (int) (100L * paramLong1 / paramLong2);
        }
        if (i != this.percent) {
            Log.i(String.format(Locale.ENGLISH, strings[2], new Object[]{Long.valueOf(paramLong1), Long.valueOf(paramLong2), Integer.valueOf(i)}));
            this.percent = i;
            synchronized (this.mObservers) {
                Iterator localIterator = this.mObservers.iterator();
                while (localIterator.hasNext()) {
                    ((DriveStateListener) localIterator.next()).onPercent(this.percent);
                    if (GoogleDriveService.breakLoops) {
                        break;
                    }
                }
            }
        }
    }

    public void notifyBytes(long paramLong1, long paramLong2) {
        synchronized (this.mObservers) {
            Iterator localIterator = this.mObservers.iterator();
            while (localIterator.hasNext()) {
                ((DriveStateListener) localIterator.next()).onProgressA(paramLong1, paramLong2);
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    public void notifyRate(long paramLong1, long paramLong2) {
        synchronized (this.mObservers) {
            Iterator localIterator = this.mObservers.iterator();
            while (localIterator.hasNext()) {
                ((DriveStateListener) localIterator.next()).onProgressJ(paramLong1, paramLong2);
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    public void notifyChunk(long paramLong1, long paramLong2) {
        synchronized (this.mObservers) {
            Iterator localIterator = this.mObservers.iterator();
            while (localIterator.hasNext()) {
                ((DriveStateListener) localIterator.next()).onProgressH(paramLong1, paramLong2);
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    public void notifyPercentChanged(long paramLong1, long paramLong2) {
        int i = -1;
        if (paramLong2 > 0L) {
            i = (int) (100L * paramLong1 / paramLong2);
        }
        if (paramLong2 <= 0L) {
            Log.i(strings[4] + paramLong1 + "" + paramLong2);
        }
        if (i != this.lastPercent) {
            this.lastPercent = i;
            Log.i(strings[3] + i + "");
            synchronized (this.mObservers) {
                Iterator localIterator = this.mObservers.iterator();
                while (localIterator.hasNext()) {
                    ((DriveStateListener) localIterator.next()).onCountChanged(this.lastPercent);
                    if (GoogleDriveService.breakLoops) {
                        break;
                    }
                }
            }
        }
    }

    public void notifyTotal(long paramLong1, long paramLong2) {
        synchronized (this.mObservers) {
            Iterator localIterator = this.mObservers.iterator();
            while (localIterator.hasNext()) {
                ((DriveStateListener) localIterator.next()).onProgressE(paramLong1, paramLong2);
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    public void notifySize(long paramLong1, long paramLong2) {
        synchronized (this.mObservers) {
            Iterator localIterator = this.mObservers.iterator();
            while (localIterator.hasNext()) {
                ((DriveStateListener) localIterator.next()).onProgressL(paramLong1, paramLong2);
                if (GoogleDriveService.breakLoops) {
                    break;
                }
            }
        }
    }

    // Decodes the string table
    static {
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
