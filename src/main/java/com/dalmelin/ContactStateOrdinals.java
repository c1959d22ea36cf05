/*
 * Lookup table that maps each ContactList constant's ordinal to a fixed number from 1 to 5, so
 * code switching on it gets stable values whatever order the enum's constants have.
 */
package com.dalmelin;

import com.dalmelin.contact.ContactList;

class ContactStateOrdinals
{
    static final int[] stateOrdinalMap;
    
    static {
        // Sized from the enum at class load, so any constant not assigned below keeps 0. Each
        // assignment has its own try, so a constant missing at run time raises NoSuchFieldError
        // that leaves only its own slot at 0.
        stateOrdinalMap = new int[ContactList.values().length];
        try {
            ContactStateOrdinals.stateOrdinalMap[ContactList.UP_TO_DATE.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ContactStateOrdinals.stateOrdinalMap[ContactList.IN_PROGRESS.ordinal()] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ContactStateOrdinals.stateOrdinalMap[ContactList.DELAYED.ordinal()] = 3;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ContactStateOrdinals.stateOrdinalMap[ContactList.FAILED.ordinal()] = 4;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ContactStateOrdinals.stateOrdinalMap[ContactList.NETWORK_UNAVAILABLE.ordinal()] = 5;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
    }
}
