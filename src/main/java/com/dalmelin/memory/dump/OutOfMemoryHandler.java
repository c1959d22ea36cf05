/*
 * Uncaught-exception handler for OutOfMemoryError anywhere in the cause chain: it logs executor
 * pool state and may write an hprof heap dump into the cache directory. It then passes the
 * exception on to the previous handler. A dump is taken only when App's mode or log level is 1 and
 * SystemInfo.getDays() is at most 10. DumpStorage must also report enough space, the device must
 * not be low-RAM, no earlier dump file may exist, and AccountSaver.isRooted() must be false. The
 * constructor only records which handler to chain to and does not install itself.
 */
package com.dalmelin.memory.dump;

import android.content.Context;
import android.os.Debug;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.AccountSaver;
import com.dalmelin.SystemInfo;
import com.dalmelin.memory.LowRamDevice;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.Log;

import java.io.File;
import java.io.IOException;

public class OutOfMemoryHandler implements Thread.UncaughtExceptionHandler
{
    private final DumpStorage storage;
    /** The handler that was in place before this one (the platform's, which ends the process). */
    private final Thread.UncaughtExceptionHandler next;
    private static final String[] strings;

    private static boolean isModernDevice() {
        return SystemInfo.getDays() > 10;
    }

    public OutOfMemoryHandler(final Context context) {
        this.storage = new DumpStorage(context);
        final Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // If the current default is already an OutOfMemoryHandler, its own next is used instead.
        // This way, building another one does not form a chain that runs the dump logic twice.
        this.next = current instanceof OutOfMemoryHandler ? ((OutOfMemoryHandler) current).next : current;
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable t) {
        // The finally block ensures the previous handler still runs even if the dump logic throws.
        try {
            this.onOutOfMemory(t);
        } finally {
            if (this.next != null) {
                this.next.uncaughtException(thread, t);
            } else {
                t.printStackTrace();  // as the runtime does when no handler is set
            }
        }
    }

    private boolean canDump() {
        final boolean b;
        // Any single failed check vetoes the dump. hasPriorDump scans the cache directory, so a
        // dump file that is already present blocks a new one.
        if (!this.storage.hasEnoughSpace() || !this.isMemoryNotLow() || this.hasPriorDump() || AccountSaver.isRooted()) {
            b = false;
        }
        else {
            b = true;
        }
        return b;
    }

    private void dumpHeap() throws IOException {
        // strings[4] is a format whose one argument is the cache directory path, and
        // Debug.dumpHprofData writes the heap to the resulting file.
        Debug.dumpHprofData(String.format(OutOfMemoryHandler.strings[4], this.storage.getCacheDirPath()));
    }

    private void handleDump(final Throwable t) {
        // Without a pending trigger, or when getDays() exceeds 10, nothing is dumped and no
        // failure is reported.
        if (!this.hasPendingTrigger() || isModernDevice()) {
            Log.i(OutOfMemoryHandler.strings[1]);
            return;
        }
        if (this.canDump()) {
            try {
                this.dumpHeap();
                // A successful dump returns early and skips the failure report.
                Log.i(OutOfMemoryHandler.strings[3]);
                return;
            }
            catch (IOException ex) {
                // While dumpState is 0, a failed dump returns after this warning. Otherwise it
                // falls through and is reported as a failed dump below.
                Log.warn(OutOfMemoryHandler.strings[0], t);
                if (DumpStats.dumpState == 0) {
                    return;
                }
            }
        }
        // Reached when canDump refuses, or when a dump fails while dumpState is non-zero. Both
        // cases report FAILED_DUMP.
        Log.i(OutOfMemoryHandler.strings[2]);
        DumpStats.reportDumpFailed();
    }

    private boolean isOutOfMemory(Throwable cause) {
        // Walks the cause chain starting from the throwable itself. For example, a
        // RuntimeException caused by an OutOfMemoryError gives true, while a chain that reaches a
        // null cause gives false.
        while (!(cause instanceof OutOfMemoryError)) {
            cause = cause.getCause();
            if (cause == null) {
                return false;
            }
        }
        return true;
    }

    private boolean hasPriorDump() {
        final File[] listDumpFiles = this.storage.listDumpFiles(this.storage.getCacheDirPath());
        return listDumpFiles != null && listDumpFiles.length > 0;
    }

    private boolean hasPendingTrigger() {
        // Either flag being 1 counts as a trigger.
        return App.mode == 1 || App.logLevel == 1;
    }

    private void logDeviceInfo() {
        Log.i(OutOfMemoryHandler.strings[5] + AsyncExecutors.getPoolInfo());
    }

    private boolean isMemoryNotLow() {
        return !LowRamDevice.isLowRam();
    }

    public void onOutOfMemory(final Throwable t) {
        // Throwables with no OutOfMemoryError in the chain are ignored here and reach only the
        // previous handler.
        if (this.isOutOfMemory(t)) {
            this.logDeviceInfo();
            this.handleDump(t);
        }
    }
    
    static {
        // Fills six message strings in order. Each character is XORed with a key chosen by its
        // index mod 5, the result goes through GB.StartApp, and the state switch stores slots 0 to
        // 5 in turn. State 4 writes the last slot and then breaks out.
        final String[] decoded = new String[6];
        int pos = 0;
        String encoded;
        final String empty = encoded = "";
        String[] target = decoded;
        int slot = 0;
        int state = -1;
        while (true) {
            final char[] charArray = encoded.toCharArray();
            while (pos < charArray.length) {
                final char ch = charArray[pos];
                char key;
                switch (pos % 5) {
                    case 0: {
                        key = 'F';
                        break;
                    }
                    case 1: {
                        key = 'b';
                        break;
                    }
                    case 2: {
                        key = '}';
                        break;
                    }
                    case 3: {
                        key = '\n';
                        break;
                    }
                    default: {
                        key = 'U';
                        break;
                    }
                }
                charArray[pos] = (char)(ch ^ key);
                ++pos;
            }
            encoded = new String(charArray).intern();
            pos = 0;
            final String startApp = GB.StartApp(encoded);
            switch (state) {
                default: {
                    target[slot] = startApp;
                    encoded = empty;
                    target = decoded;
                    slot = 1;
                    state = 0;
                    continue;
                }
                case 0: {
                    target[slot] = startApp;
                    encoded = empty;
                    target = decoded;
                    slot = 2;
                    state = 1;
                    continue;
                }
                case 1: {
                    target[slot] = startApp;
                    encoded = empty;
                    target = decoded;
                    slot = 3;
                    state = 2;
                    continue;
                }
                case 2: {
                    target[slot] = startApp;
                    encoded = empty;
                    target = decoded;
                    slot = 4;
                    state = 3;
                    continue;
                }
                case 3: {
                    target[slot] = startApp;
                    encoded = empty;
                    target = decoded;
                    slot = 5;
                    state = 4;
                    continue;
                }
                case 4: {
                    target[slot] = startApp;
                }
            }
            break;
        }
        strings = decoded;
    }
}
