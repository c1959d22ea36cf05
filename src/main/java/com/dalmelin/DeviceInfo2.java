/*
 * A non-instantiable holder of static device lookups; getKernelInfo reads only the first line of
 * /proc/version.
 */
package com.dalmelin;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** Facts about the device that reports and checks use. */
public final class DeviceInfo2 {
    private DeviceInfo2() {
    }

    /** The kernel's version line, empty when it cannot be read. */
    public static String getKernelInfo() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/version"), 256);
            try {
                String line = reader.readLine();
                return line != null ? line : "";
            } finally {
                // Closing in finally frees the file even when readLine throws; that IOException
                // also ends in an empty result.
                reader.close();
            }
        } catch (IOException e) {
            return "";
        }
    }
}
