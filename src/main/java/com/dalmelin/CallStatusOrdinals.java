/*
 * Maps each CallType ordinal to a switch case number. UNKNOWN keeps 0, the default value of an int
 * array.
 */
package com.dalmelin;

/** Numbers the call types for the switch in CallsTabClickListener: 1 outgoing, 2 incoming, 3 missed. */
final class CallStatusOrdinals {
    /**
     * Sized by values(), so every ordinal, UNKNOWN's included, is a valid index.
     */
    static final int[] callTypeOrdinals = new int[CallType.values().length];

    static {
        callTypeOrdinals[CallType.OUTGOING.ordinal()] = 1;
        callTypeOrdinals[CallType.INCOMING.ordinal()] = 2;
        callTypeOrdinals[CallType.MISSED.ordinal()] = 3;
    }

    private CallStatusOrdinals() {
    }
}
