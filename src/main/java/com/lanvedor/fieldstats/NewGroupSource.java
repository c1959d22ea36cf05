/*
 * Numbers the four group-create entry points 1 to 4. getCode gives the number the statistics
 * report.
 */
package com.lanvedor.fieldstats;

/** Where the user started making a new group, as the statistics report it (the group-create entry point). */
public enum NewGroupSource {
    MENU(1),
    BANNER(2),
    CONTACTS(3),
    MULTISELECT(4);

    private final int code;

    NewGroupSource(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
