package com.dalmelin;

class EncoderSupportSwitch {
   static final int[] ordinals = new int[EncoderSupport.values().length];

   static {
      try {
         ordinals[EncoderSupport.SUPPORTED.ordinal()] = 1;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         ordinals[EncoderSupport.UNSUPPORTED_OLD_API.ordinal()] = 2;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         ordinals[EncoderSupport.UNSUPPORTED_BAD_DEVICE.ordinal()] = 3;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         ordinals[EncoderSupport.UNSUPPORTED_NO_ENCODER.ordinal()] = 4;
      } catch (NoSuchFieldError ignored) {
      }
   }
}
