/*
 * Each exit state maps to a fixed code from 1 to 3 that getCode returns.
 */
package com.lanvedor.fieldstats;

/** How a contact-us session ended, as its statistics report it. */
public enum ContactUsExitState {
    PROBLEM_DESCRIPTION(1),
    SUGGESTED_FAQ(2),
    EMAIL_SEND(3);

    private final int code;

    ContactUsExitState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
