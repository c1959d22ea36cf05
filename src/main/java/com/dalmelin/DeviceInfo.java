/*
 * Reads hardware facts from system files and services with no caching, so each call reads them
 * again. getMaxCpuFrequency builds on getCpuCoreCount and on readFirstLine, which turns any
 * unreadable file into null.
 */
package com.dalmelin;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

/** The device's hardware as the system files tell it: CPU cores, their top frequency, the memory. -1 where unknown. */
public class DeviceInfo {
    public static int flag;

    /**
     * Matches whole names such as cpu0 or cpu12 only, leaving out entries like cpufreq or cpuidle
     * in the same folder.
     */
    private static final Pattern CPU_DIR = Pattern.compile("cpu[0-9]+");

    public static int getCpuCoreCount() {
        File[] cpus = new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return CPU_DIR.matcher(file.getName()).matches();
            }
        });
        // listFiles gives null when the folder cannot be listed, which maps to -1 rather than 0.
        return cpus == null ? -1 : cpus.length;
    }

    /** The highest maximum frequency of the cores, in kHz. */
    public static long getMaxCpuFrequency() {
        long max = -1;
        int cores = getCpuCoreCount();
        // Core folders are taken as cpu0 to cpuN-1; with a count of -1 the loop does not run and
        // -1 comes back.
        for (int i = 0; i < cores; i++) {
            String text = readFirstLine(new File("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq"));
            if (text != null) {
                try {
                    // trim drops the line's surrounding whitespace; e.g. cores reading 1800000 and
                    // 2400000 give 2400000.
                    max = Math.max(max, Long.parseLong(text.trim()));
                } catch (NumberFormatException e) {
                    // a core that does not tell its frequency
                }
            }
        }
        return max;
    }

    /** The device's memory in bytes. */
    public static long getTotalMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return -1;
        }
        manager.getMemoryInfo(info);
        return info.totalMem;
    }

    private static String readFirstLine(File file) {
        if (!file.canRead()) {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            return reader.readLine();
        } catch (IOException e) {
            return null;
        }
    }
}
