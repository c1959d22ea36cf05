package com.dalmelin;

class AgreeChoiceOrdinalMap {
   static final int[] ordinalToChoice = new int[AGREE_CHOICE.values().length];

   // Switch map over enum ordinals; constants missing at runtime are skipped.
   static {
      try {
         ordinalToChoice[AGREE_CHOICE.AGREE_1.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinalToChoice[AGREE_CHOICE.AGREE_2.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
   }
}
