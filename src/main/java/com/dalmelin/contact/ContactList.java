/*
 * IN_PROGRESS and DELAYED count as neither success nor failure, so a caller testing both methods
 * can tell those states apart.
 */
package com.dalmelin.contact;

/** How a sync of the address book with the server ended. */
public enum ContactList {
    UP_TO_DATE,
    IN_PROGRESS,
    DELAYED,
    FAILED,
    NETWORK_UNAVAILABLE;

    public boolean isSuccess() {
        return this == UP_TO_DATE;
    }

    public boolean isFailure() {
        return this == FAILED || this == NETWORK_UNAVAILABLE;
    }
}
