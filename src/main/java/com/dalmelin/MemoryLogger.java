/*
 * Logs a snapshot of device and process memory when run: system available memory, the low-memory
 * threshold and flag, the heap limit with the memory class, native heap totals, and Java heap
 * usage. Message text comes from a static string table built once when the class loads, which run
 * interleaves with the measured values by fixed index. Apart from the system figures, every size
 * is divided by 1024 before logging.
 */
package com.dalmelin;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.text.format.Formatter;

import com.gb.atnfas.GB;
import com.dalmelin.memory.MemoryClassProbe;
import com.lanvedor.util.Log;

final class MemoryLogger implements Runnable {
    /**
     * Used both to look up the activity manager service and as the context Formatter needs to
     * render sizes.
     */
    final Context appContext;
    /**
     * Sixteen entries filled once by the static initializer; run reads them by fixed index, so the
     * order in which they are stored must be kept.
     */
    private static String[] strings;

    static {

        // Filled locally and published to the static field only after its last entry is set.
        String[] strings = new String[16];

        String encoded = "";
        byte state = -1;
        String[] target = strings;

        byte index = 0;
        loop:
        while(true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;

            // Each character is XORed with a key chosen by its position modulo 5, so the five keys
            // repeat every five characters; applying the same pass twice restores the input.
            for(int pos = 0; length > pos; ++pos) {
                char c = chars[pos];
                byte key;
                switch(pos % 5) {
                    case 0:
                        key = 122;
                        break;
                    case 1:
                        key = 75;
                        break;
                    case 2:
                        key = 76;
                        break;
                    case 3:
                        key = 69;
                        break;
                    default:
                        key = 49;
                }

                chars[pos] = (char)(c ^ key);
            }

            String decoded = (new String(chars)).intern();
            // Each result also passes through GB.StartApp before it is stored.
            decoded = GB.StartApp(decoded);
            // State starts at -1, so the default branch stores entry 0 first; each numbered case
            // stores the current index and advances state and index by one, until case 14 stores
            // entry 15 and leaves the loop, giving sixteen passes in all.
            switch(state) {
                case 0:
                    strings[index] = decoded;
                    state = 1;
                    index = 2;
                    target = strings;
                    encoded = "";
                    break;
                case 1:
                    strings[index] = decoded;
                    state = 2;
                    index = 3;
                    encoded = "";
                    target = strings;
                    break;
                case 2:
                    strings[index] = decoded;
                    state = 3;
                    index = 4;
                    encoded = "";
                    target = strings;
                    break;
                case 3:
                    strings[index] = decoded;
                    state = 4;
                    index = 5;
                    encoded = "";
                    target = strings;
                    break;
                case 4:
                    strings[index] = decoded;
                    state = 5;
                    index = 6;
                    encoded = "";
                    target = strings;
                    break;
                case 5:
                    strings[index] = decoded;
                    state = 6;
                    index = 7;
                    encoded = "";
                    target = strings;
                    break;
                case 6:
                    strings[index] = decoded;
                    state = 7;
                    index = 8;
                    encoded = "";
                    target = strings;
                    break;
                case 7:
                    strings[index] = decoded;
                    state = 8;
                    index = 9;
                    encoded = "";
                    target = strings;
                    break;
                case 8:
                    strings[index] = decoded;
                    state = 9;
                    index = 10;
                    encoded = "";
                    target = strings;
                    break;
                case 9:
                    strings[index] = decoded;
                    state = 10;
                    index = 11;
                    encoded = "";
                    target = strings;
                    break;
                case 10:
                    strings[index] = decoded;
                    state = 11;
                    index = 12;
                    encoded = "";
                    target = strings;
                    break;
                case 11:
                    strings[index] = decoded;
                    state = 12;
                    index = 13;
                    encoded = "";
                    target = strings;
                    break;
                case 12:
                    strings[index] = decoded;
                    state = 13;
                    index = 14;
                    encoded = "";
                    target = strings;
                    break;
                case 13:
                    strings[index] = decoded;
                    state = 14;
                    index = 15;
                    encoded = "";
                    target = strings;
                    break;
                case 14:
                    strings[index] = decoded;
                    // Publishing here means the field is set only once every entry is filled.
                    MemoryLogger.strings = strings;
                    break loop;
                default:
                    strings[index] = decoded;
                    state = 0;
                    index = 1;
                    encoded = "";
                    target = strings;
            }
        }
    }

    MemoryLogger(Context context) {
        this.appContext = context;
    }

    @Override
    public void run() {
        // Fills a MemoryInfo from the activity manager; availMem and threshold go through
        // Formatter, which renders byte counts with units.
        ActivityManager activityManager = (ActivityManager) this.appContext.getSystemService(strings[9]);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        Log.i(strings[12] + Formatter.formatFileSize(this.appContext, memoryInfo.availMem) + strings[4] + Formatter.formatFileSize(this.appContext, memoryInfo.threshold) + strings[14] + strings[1] + memoryInfo.lowMemory);
        // All heap figures are read before any of them is logged, so the three lines below share
        // one set of samples.
        long freeMem = Runtime.getRuntime().freeMemory();
        long total =  Runtime.getRuntime().totalMemory();
        long free =  Debug.getNativeHeapFreeSize();
        long alloc =  Debug.getNativeHeapAllocatedSize();
        long max = Runtime.getRuntime().maxMemory();
        // maxMemory is the Java heap limit, logged in kilobytes next to the memory class; e.g.
        // 268435456 bytes logs as 262144.
        Log.i(strings[11] + (max / 1024) + strings[6] + MemoryClassProbe.getMemoryClass() + strings[5]);
        // Native heap size is derived as free plus allocated; e.g. 2097152 bytes free and 6291456
        // allocated log 2048, 6144 and a total of 8192.
        Log.i(strings[10] + ((free + alloc) / 1024) + strings[7] + (alloc / 1024) + strings[3] + (free / 1024) + strings[13]);
        // Used Java heap is totalMemory minus freeMemory; e.g. 33554432 bytes total with 8388608
        // free logs 32768 total, 24576 used and 8192 free.
        Log.i(strings[15] + (total / 1024) + strings[2] + ((total - freeMem) / 1024) + strings[8] + (freeMem / 1024) + strings[0]);
    }
}
