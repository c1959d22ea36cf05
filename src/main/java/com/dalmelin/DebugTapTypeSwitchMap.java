/*
 * Maps each Voip.DebugTapType ordinal to a fixed case number from 1 to 5, for use in switch
 * statements over that enum.
 */
package com.dalmelin;

import com.lanvedor.Voip;

public class DebugTapTypeSwitchMap {
    // Switch case number for each debug tap type, indexed by ordinal.
    public static final int[] CASES = new int[Voip.DebugTapType.values().length];

    static {
        // Each assignment has its own try, so a constant missing at run time leaves only its slot
        // at 0 without skipping the rest; unlisted types also stay 0.
        try {
            CASES[Voip.DebugTapType.CAPTURED_AND_POST_PROCESSED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            CASES[Voip.DebugTapType.OUTGOING_ENCODED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            CASES[Voip.DebugTapType.RECEIVED_AND_DECODED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            CASES[Voip.DebugTapType.RAW_CAPTURED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            CASES[Voip.DebugTapType.RAW_PLAYBACK.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
