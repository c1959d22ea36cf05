/*
 * Estimates a device's year class from its hardware and caches the result in SharedPreferences.
 * getDeviceYearClass returns the stored value when there is one. Otherwise getDeviceYear turns
 * core count, maximum CPU frequency and total memory into years, drops the -1 "unknown" results
 * through addValidYear and takes their median. The preference file name and keys come from the
 * strings array, which the static initializer fills once.
 */
package com.dalmelin;

import android.content.Context;
import android.content.SharedPreferences;

import com.gb.atnfas.GB;

import java.util.ArrayList;
import java.util.Collections;

public class ApiLevelHelper
{
    /**
     * Holds three entries, filled by the static initializer before any method runs; index 1 names
     * the preference file, and indices 0 and 2 are used as keys.
     */
    private static final String[] strings;
    
    /**
     * Below 1 core the result is -1 (unknown); 1 core gives 2008, 2 or 3 give 2011, and 4 or more
     * give 2012.
     */
    private static int getCpuYear() {
        final int b = DeviceInfo.getCpuCoreCount();
        if (b < 1) {
            return -1;
        }
        if (b == 1) {
            return 2008;
        }
        if (b <= 3) {
            return 2011;
        }
        return 2012;
    }
    
    public static int getDeviceYearClass(final Context context) {
        final int b = DeviceInfo.flag;
        final SharedPreferences preferences = context.getSharedPreferences(ApiLevelHelper.strings[1], Context.MODE_PRIVATE);
        // The value -1 marks a missing entry and is also what getDeviceYear returns when nothing
        // is known, so a stored unknown result is recomputed on every call.
        int year = preferences.getInt(ApiLevelHelper.strings[2], -1);
        if (year == -1) {
            year = getDeviceYear(context);
            preferences.edit().putInt(ApiLevelHelper.strings[0], year).commit();
        } else if (b != 0) {
            // When a stored year was found and DeviceInfo.flag is non-zero, each call flips this
            // shared static flag.
            WAAppCompatActivity.visibleFlag = !WAAppCompatActivity.visibleFlag;
        }
        return year;
    }
    
    // Median of the years estimated from the individual hardware properties.
    private static int getDeviceYear(final Context context) {
        final ArrayList<Integer> list = new ArrayList<Integer>();
        addValidYear(list, getCpuYear());
        addValidYear(list, getCpuFrequencyYear());
        addValidYear(list, getMemoryYear(context));
        if (list.isEmpty()) {
            return -1;
        }
        Collections.sort(list);
        // With an odd count the middle element is taken; for [2008, 2011, 2012], index 1 gives
        // 2011.
        if ((list.size() & 0x1) == 0x1) {
            return list.get(list.size() / 2);
        }
        // With an even count the result is the lower middle plus half the gap, rounded down; both
        // [2010, 2012] and [2011, 2012] give 2011.
        final int n = list.size() / 2 - 1;
        return list.get(n) + (list.get(n + 1) - list.get(n)) / 2;
    }
    
    /**
     * The thresholds are inclusive upper bounds tested in rising order, so 1300000 passes 1220000
     * and stops at 1520000, giving 2012. Only -1 counts as unknown, so 0 gives 2008.
     */
    private static int getCpuFrequencyYear() {
        final long a = DeviceInfo.getMaxCpuFrequency();
        if (a == -1L) {
            return -1;
        }
        if (a <= 528000L) {
            return 2008;
        }
        if (a <= 620000L) {
            return 2009;
        }
        if (a <= 1020000L) {
            return 2010;
        }
        if (a <= 1220000L) {
            return 2011;
        }
        if (a <= 1520000L) {
            return 2012;
        }
        if (a <= 2020000L) {
            return 2013;
        }
        return 2014;
    }
    
    /**
     * Values at or below zero are unknown. Otherwise the same inclusive thresholds apply, up to
     * 2147483648 (2^31); anything above that gives 2014.
     */
    private static int getMemoryYear(final Context context) {
        final long a = DeviceInfo.getTotalMemory(context);
        if (a <= 0L) {
            return -1;
        }
        if (a <= 201326592L) {
            return 2008;
        }
        if (a <= 304087040L) {
            return 2009;
        }
        if (a <= 536870912L) {
            return 2010;
        }
        // Values above 536870912 and up to 1073741824 break out to the 2011 return after this
        // block; 800000000, for example, gives 2011.
        Label_0088: {
            if (a <= 1073741824L) {
                break Label_0088;
            }
            if (a <= 1610612736L) {
                return 2012;
            }
            if (a <= 2147483648L) {
                return 2013;
            }
            return 2014;
        }
        return 2011;
    }
    
    /**
     * Skips the -1 sentinel so that unknown estimates do not shift the median.
     */
    private static void addValidYear(final ArrayList list, final int n) {
        if (n != -1) {
            list.add(n);
        }
    }
    
    static {
        // The switch on n counts steps: default fills slot 0, case 0 fills slot 1, and case 1
        // fills slot 2, then publishes the array to strings and ends the loop.
        final String[] strings2 = new String[3];
        String s = "";
        int n = -1;
        String[] array = strings2;
        int n2 = 0;
        while (true) {
            final char[] charArray = s.toCharArray();
            for (int length = charArray.length, i = 0; i < length; ++i) {
                final char c = charArray[i];
                int n3 = 0;
                char c2 = '\0';
                Label_0055: {
                    switch (i % 5) {
                        case 0: {
                            c2 = 'b';
                            break;
                        }
                        case 1: {
                            c2 = 'D';
                            break;
                        }
                        case 2: {
                            c2 = '6';
                            break;
                        }
                        case 3: {
                            c2 = 'q';
                            break;
                        }
                        default: {
                            n3 = 33;
                            break Label_0055;
                        }
                    }
                    n3 = c2;
                }
                charArray[i] = (char)(n3 ^ c);
            }
            final String intern = new String(charArray).intern();
            switch (n) {
                default: {
                    strings2[n2] = GB.StartApp(intern);
                    s = "";
                    n2 = 1;
                    array = strings2;
                    n = 0;
                    continue;
                }
                case 0: {
                    strings2[n2] = GB.StartApp(intern);
                    s = "";
                    n2 = 2;
                    array = strings2;
                    n = 1;
                    continue;
                }
                case 1: {
                    strings2[n2] = GB.StartApp(intern);
                    strings = array;
                    break;
                }
            }
            break;
        }
    }
}
