/*
 * Holds one shared static flag, which AndroidPerfStats reads and may invert while it logs.
 */
package com.lanvedor.fieldstats;

public final class FieldStatsState {
    public static boolean toggled;
}
