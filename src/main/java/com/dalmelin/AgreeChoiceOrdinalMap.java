package com.dalmelin;

class AgreeChoiceOrdinalMap {
   static final int[] ordinalToChoice = new int[AgreementState.values().length];

   // Switch map over enum ordinals; constants missing at runtime are skipped.
   static {
      try {
         ordinalToChoice[AgreementState.AGREE_1.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinalToChoice[AgreementState.AGREE_2.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
   }
}
