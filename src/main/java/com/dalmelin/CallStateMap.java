/*
 * Maps each Voip.CallState ordinal to a code: 1 to 5 for the listed states and 0 for any other.
 */
package com.dalmelin;

import com.lanvedor.Voip;

class CallStateMap {

	static {
		int[] map = new int[Voip.CallState.values().length];

		// Catching NoSuchFieldError lets the table still build if a constant is absent at run
		// time, leaving its slot 0.
		try {
            map[Voip.CallState.ACTIVE.ordinal()] = 1;
		} catch(NoSuchFieldError e) { }

        try {
            map[Voip.CallState.ACCEPT_RECEIVED.ordinal()] = 2;
        } catch(NoSuchFieldError e) { }

        try {
            map[Voip.CallState.ACCEPT_SENT.ordinal()] = 3;
        } catch(NoSuchFieldError e) { }

        try {
            map[Voip.CallState.CALLING.ordinal()] = 4;
        } catch(NoSuchFieldError e) { }

        try {
            map[Voip.CallState.RECEIVED_CALL.ordinal()] = 5;
        } catch(NoSuchFieldError e) { }

        callStateOrdinals = map;
	}

	static final int[] callStateOrdinals;

}
