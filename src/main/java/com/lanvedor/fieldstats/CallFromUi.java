/*
 * Twelve screens, each with a fixed code from 1 to 12 in declaration order, which getCode returns.
 * CallOrigin and CallSource re-export some of these constants under other names.
 */
package com.lanvedor.fieldstats;

/** The screen a call was started from, as the call statistics report it. */
public enum CallFromUi {
    CALLS_TAB_OUTGOING(1),
    CALLS_TAB_INCOMING(2),
    CALLS_TAB_MISSED(3),
    CONTACT_INFO(4),
    CONTACT_VCARD(5),
    CALL_INFO(6),
    QUICK_CONTACT_INFO(7),
    ANDROID_LIST_CHAT_INFO(8),
    ANDROID_BROADCAST_DETAILS(9),
    GROUP_CHAT_INFO(10),
    GROUP_CHAT_RECENT_LOCATION(11),
    SELECT_CONTACT(12);

    private final int code;

    CallFromUi(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
