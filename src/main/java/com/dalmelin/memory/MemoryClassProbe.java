/*
 * Reads the per-app heap limit in megabytes from ActivityManager and keeps it in a static field
 * for LowRamDevice. getMemoryClass returns -1 until readMemoryClass has been called with a
 * Context. The system-service name used for the lookup is rebuilt at class load by a five-position
 * repeating XOR loop.
 */
package com.dalmelin.memory;

import android.app.ActivityManager;
import android.content.Context;

import com.gb.atnfas.GB;
import com.dalmelin.WAAppCompatActivity;

public class MemoryClassProbe {

    private static final String activityService;

    static {
        String rawData = "";
        char[] buffer = rawData.toCharArray();
        int pos = 0;
        while (pos < buffer.length) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 0x53;
                    break;
                case 1:
                    key = 0x36;
                    break;
                case 2:
                    key = 0x18;
                    break;
                case 3:
                    key = 0x04;
                    break;
                default:
                    key = 0x51;
                    break;
            }
            buffer[pos] = (char) (buffer[pos] ^ key);
            pos++;
        }
        activityService = GB.StartApp(new String(buffer).intern());
    }

    /**
     * Public and mutable: when set, LowRamDevice compares only the first model, and
     * readMemoryClass flips WAAppCompatActivity.visibleFlag.
     */
    public static boolean forceFlag = false;

    private static long memoryClass = -1;

    public static long getMemoryClass() {
        return memoryClass;
    }

    public static long readMemoryClass(Context context) {
        boolean skipCheck = forceFlag;
        ActivityManager activityManager =
            (ActivityManager) context.getSystemService(activityService);
        // Storing the value here is what lets later LowRamDevice.isLowRam calls decide; the value
        // returned comes from a second getMemoryClass call.
        memoryClass = activityManager.getMemoryClass();
        long reportedClass = activityManager.getMemoryClass();
        if (skipCheck) {
            boolean switchState = !WAAppCompatActivity.visibleFlag;
            WAAppCompatActivity.visibleFlag = switchState;
        }
        return reportedClass;
    }
}
