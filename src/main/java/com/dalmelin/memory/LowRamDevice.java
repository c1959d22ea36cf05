/*
 * Decides once per process whether the device should count as low on RAM. It first matches
 * Build.MODEL against a two-entry model table built at class load, then falls back to the memory
 * class that MemoryClassProbe recorded. The answer is cached only once it is definite, so
 * MemoryClassProbe.readMemoryClass must run before an answer based on memory class can stick.
 */
package com.dalmelin.memory;

import android.os.Build;

import com.gb.atnfas.GB;

public class LowRamDevice {

    private static final String[] deviceModels;

    static {
        // Decodes the obfuscated string table
        String rawData = "";
        // The loop makes two passes: the first (segment -1) fills slot 0 and switches to segment
        // 0, and the second fills slot 1 and publishes the array.
        final String[] fields = new String[2];
        int index = 0;
        int segment = -1;
        while (true) {
            char[] buffer = rawData.toCharArray();
            int pos = 0;
            while (pos < buffer.length) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 0x27;
                        break;
                    case 1:
                        key = 0x3e;
                        break;
                    case 2:
                        key = 0x6a;
                        break;
                    case 3:
                        key = 0x73;
                        break;
                    default:
                        key = 0x01;
                        break;
                }
                buffer[pos] = (char) (buffer[pos] ^ key);
                pos++;
            }
            String decoded = GB.StartApp(new String(buffer).intern());
            switch (segment) {
                case 0:
                    fields[index] = decoded;
                    deviceModels = fields;
                    break;
                default:
                    fields[index] = decoded;
                    rawData = "";
                    index = 1;
                    segment = 0;
                    continue;
            }
            break;
        }
    }

    /**
     * Null means not yet decided, which a boxed Boolean can hold and a plain boolean cannot.
     */
    private static Boolean lowRamCache = null;

    public static boolean isLowRam() {
        boolean skipCheck = MemoryClassProbe.forceFlag;
        if (lowRamCache == null) {
            for (String model : deviceModels) {
                if (Build.MODEL.equals(model)) {
                    lowRamCache = true;
                    return lowRamCache;
                }
                // When MemoryClassProbe.forceFlag is set, only the first model is compared.
                if (skipCheck) {
                    break;
                }
            }
            long memClass = MemoryClassProbe.getMemoryClass();
            // A negative value is MemoryClassProbe's -1 default, meaning readMemoryClass has not
            // run; false is returned without caching, so a later call tries again.
            if (memClass < 0L) {
                return false;
            }
            // Example: a memory class of 48 MB gives true, and 64 MB gives false.
            lowRamCache = (memClass <= 48L);
        }
        return lowRamCache;
    }
}
