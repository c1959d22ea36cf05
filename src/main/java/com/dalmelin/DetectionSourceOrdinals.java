/*
 * Fills a table indexed by CodeMethod ordinal with fixed case numbers: TYPED 1, AUTO_DETECTED 2,
 * TAPPED_LINK 3, RETRIED 4. Unset slots stay 0.
 */
package com.dalmelin;

class DetectionSourceOrdinals {
    static final int[] ordinals = new int[CodeMethod.values().length];

    static {
        // Each assignment is guarded on its own, so a missing constant's NoSuchFieldError zeroes
        // only that slot.
        try {
            DetectionSourceOrdinals.ordinals[CodeMethod.TYPED.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DetectionSourceOrdinals.ordinals[CodeMethod.AUTO_DETECTED.ordinal()] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DetectionSourceOrdinals.ordinals[CodeMethod.TAPPED_LINK.ordinal()] = 3;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            DetectionSourceOrdinals.ordinals[CodeMethod.RETRIED.ordinal()] = 4;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
    }
}
