/*
 * Lists the counted screens, each with a fixed code from 1 to 12. The code comes from the
 * constructor argument, so reordering the constants leaves each code unchanged.
 */
package com.lanvedor.fieldstats;

/** The screens and actions whose use the statistics count. */
public enum ScreenView {
    FAQ(1),
    PROFILE(2),
    ACCOUNT(3),
    NEW_GROUP(4),
    CONTACT_US(5),
    ABOUT(6),
    DELETE_ACCOUNT(7),
    BACKUP_CONVERSATIONS(8),
    TELL_A_FRIEND(9),
    SETTINGS(10),
    STATUS_VIEWS(11),
    GROUP_INFO(12);

    private final int code;

    ScreenView(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
