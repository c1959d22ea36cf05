/*
 * Maps each sync status ordinal to a switch case number from 1 to 5. A status not listed here
 * keeps 0, the array's default value.
 */
package com.dalmelin;

import com.dalmelin.contact.ContactList;

/** The case numbers of the switch over how an address-book sync ended (see {@link ContactSyncResultRunnable}). */
class ContactStatusSwitchMap {
    static final int[] statusOrdinals = new int[ContactList.values().length];

    static {
        statusOrdinals[ContactList.UP_TO_DATE.ordinal()] = 1;
        statusOrdinals[ContactList.IN_PROGRESS.ordinal()] = 2;
        statusOrdinals[ContactList.DELAYED.ordinal()] = 3;
        statusOrdinals[ContactList.FAILED.ordinal()] = 4;
        statusOrdinals[ContactList.NETWORK_UNAVAILABLE.ordinal()] = 5;
    }
}
