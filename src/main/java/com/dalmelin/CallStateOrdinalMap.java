/*
 * Builds a lookup table from each Voip.CallState ordinal to a small positive index, 1 through 6,
 * for use by switch code; ordinals not listed keep 0.
 */
package com.dalmelin;

import com.lanvedor.Voip;
import com.lanvedor.Voip.CallState;

class CallStateOrdinalMap {
    // Maps each call state's ordinal to its switch index.
    static final int[] callStateOrdinals = new int[Voip.CallState.values().length];

    static {
        // Each entry sits in its own try, so a constant missing at runtime raises NoSuchFieldError
        // for that entry alone and the rest are still filled.
        try {
            callStateOrdinals[Voip.CallState.ACTIVE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            callStateOrdinals[Voip.CallState.NONE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            callStateOrdinals[Voip.CallState.CALLING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            callStateOrdinals[Voip.CallState.ACCEPT_RECEIVED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            callStateOrdinals[Voip.CallState.ACCEPT_SENT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            callStateOrdinals[Voip.CallState.RECEIVED_CALL.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
