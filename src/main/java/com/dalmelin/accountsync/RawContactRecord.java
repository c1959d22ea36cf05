/*
 * An immutable pair: both fields are final and set only in the constructor.
 */
package com.dalmelin.accountsync;

/** A raw contact of the app's account in the address book: its row id and its source id (the contact's jid). */
class RawContactRecord {
    final long rawContactId;
    final String sourceId;

    RawContactRecord(long rawContactId, String sourceId) {
        this.rawContactId = rawContactId;
        this.sourceId = sourceId;
    }
}
