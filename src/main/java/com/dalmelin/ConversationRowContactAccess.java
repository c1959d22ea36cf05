/*
 * A holder type with only a private constructor and no members, so no instance is ever created.
 */
package com.dalmelin;

/** Marks the constructors of a contact card row's listeners as ones the row calls; never made. */
final class ConversationRowContactAccess {
    private ConversationRowContactAccess() {
    }
}
