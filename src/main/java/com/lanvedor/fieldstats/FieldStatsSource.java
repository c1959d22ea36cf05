/*
 * Numbers the places an action can start from, 1 to 8. getCode gives that number, which stays with
 * its constant even if the constants are reordered.
 */
package com.lanvedor.fieldstats;

/** The place an action counted by the statistics was started from. */
public enum FieldStatsSource {
    INVITE_NON_WA_CONTACT(1),
    CONTACTS_MENU(2),
    CONTACTS_LIST(3),
    CONTACTPICKER_LIST(4),
    EMPTY_CONTACTS(5),
    EMPTY_CONVERSATIONS(6),
    EMPTY_CALLS(7),
    SETTINGS_CONTACTS(8);

    private final int code;

    FieldStatsSource(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
