/*
 * Adds nothing: it passes the contact id and number to TimestampedLabel.
 */
package com.dalmelin;

/** A contact's phone number and address-book id, as the contact lookups name it. */
public class ContactIdentity extends TimestampedLabel {
    public ContactIdentity(long contactId, String number) {
        super(contactId, number);
    }
}
