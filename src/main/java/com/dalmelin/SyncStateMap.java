/*
 * Lookup table from ContactList constants to the numbers 1 to 5, indexed by ordinal, so code can
 * switch on a sync state by number. Slots for constants not listed stay 0.
 */
package com.dalmelin;

import com.dalmelin.contact.ContactList;

class SyncStateMap
{
  /**
   * Sized from ContactList.values() so every ordinal has a slot.
   */
  static final int[] arrangeTable = new int[ContactList.values().length];
  
  // Constants missing at runtime are skipped.
  static
  {
    try
    {
      // Each constant sits in its own try, so one that is missing leaves its slot at 0 and the
      // other assignments still run.
      arrangeTable[ContactList.UP_TO_DATE.ordinal()] = 1;
    }
    catch (NoSuchFieldError localNoSuchFieldError1)
    {
    }
    try
    {
      arrangeTable[ContactList.IN_PROGRESS.ordinal()] = 2;
    }
    catch (NoSuchFieldError localNoSuchFieldError2)
    {
    }
    try
    {
      arrangeTable[ContactList.DELAYED.ordinal()] = 3;
    }
    catch (NoSuchFieldError localNoSuchFieldError3)
    {
    }
    try
    {
      arrangeTable[ContactList.FAILED.ordinal()] = 4;
    }
    catch (NoSuchFieldError localNoSuchFieldError4)
    {
    }
    try
    {
      arrangeTable[ContactList.NETWORK_UNAVAILABLE.ordinal()] = 5;
    }
    catch (NoSuchFieldError localNoSuchFieldError5)
    {
    }
  }
}
