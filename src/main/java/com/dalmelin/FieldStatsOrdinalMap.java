/*
 * Maps the ordinal of each OperationResult constant to a fixed number from 1 to 5, for use in
 * switch statements; any ordinal not listed stays 0.
 */
package com.dalmelin;

import com.lanvedor.fieldstats.OperationResult;

class FieldStatsOrdinalMap {
   static final int[] ordinalMap = new int[OperationResult.values().length];

   static {
      // Each lookup has its own guard, so a constant that is missing from the enum at run time
      // only leaves its slot at 0 and does not stop class initialization.
      try {
         ordinalMap[OperationResult.OK.ordinal()] = 1;
      } catch (NoSuchFieldError ignored) {
         ;
      }

      try {
         ordinalMap[OperationResult.FAILED_COMMUNICATION.ordinal()] = 2;
      } catch (NoSuchFieldError ignored) {
         ;
      }

      try {
         ordinalMap[OperationResult.FAILED_OUT_OF_QUOTA.ordinal()] = 3;
      } catch (NoSuchFieldError ignored) {
         ;
      }

      try {
         ordinalMap[OperationResult.FAILED_OTHER.ordinal()] = 4;
      } catch (NoSuchFieldError ignored) {
         ;
      }

      try {
         ordinalMap[OperationResult.CANCEL.ordinal()] = 5;
      } catch (NoSuchFieldError ignored) {
         ;
      }

   }
}
