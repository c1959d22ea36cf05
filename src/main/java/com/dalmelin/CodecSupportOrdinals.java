/*
 * Fills a table indexed by CodecSupport ordinal with fixed case numbers 1 to 4, so a switch can
 * map each constant to a stable number. Slots left unset stay 0.
 */
package com.dalmelin;

class CodecSupportOrdinals {
    static final int[] ordinals = new int[CodecSupport.values().length];

    static {
        // Each entry has its own try, so a constant missing at run time throws NoSuchFieldError.
        // That leaves only its slot at 0 and class setup still succeeds.
        try {
            CodecSupportOrdinals.ordinals[CodecSupport.SUPPORTED.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            CodecSupportOrdinals.ordinals[CodecSupport.UNSUPPORTED_OLD_API.ordinal()] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            CodecSupportOrdinals.ordinals[CodecSupport.UNSUPPORTED_BAD_DEVICE.ordinal()] = 3;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            CodecSupportOrdinals.ordinals[CodecSupport.UNSUPPORTED_NO_ENCODER.ordinal()] = 4;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
    }
}
