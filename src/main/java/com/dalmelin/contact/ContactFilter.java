package com.dalmelin.contact;

/** Which address-book contacts a query counts: those in a visible group, the others, or both. */
public enum ContactFilter {
    VISIBLE_ONLY,
    INVISIBLE_ONLY,
    BOTH
}
