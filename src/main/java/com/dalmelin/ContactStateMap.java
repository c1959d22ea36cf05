package com.dalmelin;

// Maps contact sync state ordinals to switch indices.
class ContactStateMap {

    static final int[] ordinalMap = new int[com.dalmelin.contact.ContactList.values().length];

    static {
        try {
            ordinalMap[com.dalmelin.contact.ContactList.UP_TO_DATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // Constant missing at runtime; left unmapped.
        }
        try {
            ordinalMap[com.dalmelin.contact.ContactList.IN_PROGRESS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            // Constant missing at runtime; left unmapped.
        }
        try {
            ordinalMap[com.dalmelin.contact.ContactList.FAILED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
            // Constant missing at runtime; left unmapped.
        }
        try {
            ordinalMap[com.dalmelin.contact.ContactList.DELAYED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
            // Constant missing at runtime; left unmapped.
        }
        try {
            ordinalMap[com.dalmelin.contact.ContactList.NETWORK_UNAVAILABLE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
            // Constant missing at runtime; left unmapped.
        }
    }
}
