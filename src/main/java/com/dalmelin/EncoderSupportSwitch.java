/*
 * Lookup table that gives each CodecSupport constant a fixed number from 1 to 4, indexed by the
 * constant's ordinal; any slot not set stays 0.
 */
package com.dalmelin;

class EncoderSupportSwitch {
   static final int[] ordinals = new int[CodecSupport.values().length];

   static {
      // Each entry sits in its own try, so a constant missing at runtime (NoSuchFieldError) leaves
      // only its own slot at 0.
      try {
         ordinals[CodecSupport.SUPPORTED.ordinal()] = 1;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         ordinals[CodecSupport.UNSUPPORTED_OLD_API.ordinal()] = 2;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         ordinals[CodecSupport.UNSUPPORTED_BAD_DEVICE.ordinal()] = 3;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         ordinals[CodecSupport.UNSUPPORTED_NO_ENCODER.ordinal()] = 4;
      } catch (NoSuchFieldError ignored) {
      }
   }
}
