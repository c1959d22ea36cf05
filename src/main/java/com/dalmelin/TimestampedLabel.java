/*
 * A value object: both fields are final, and equals and hashCode cover the id and the number, so
 * it works as a map key or set member. getNumber, getValue, getLabel and getJid all return the
 * same number.
 */
package com.dalmelin;

/** A phone number of a contact with the id of the address-book contact it belongs to. */
public class TimestampedLabel {
    /** The address-book contact's id. */
    public final long contactId;
    /** The phone number. */
    public final String number;

    public TimestampedLabel(long contactId, String number) {
        this.contactId = contactId;
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    public String getValue() {
        return number;
    }

    public String getLabel() {
        return number;
    }

    /** The number as the sync names the contact by it. */
    public String getJid() {
        return number;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TimestampedLabel)) {
            return false;
        }
        TimestampedLabel other = (TimestampedLabel) o;
        // Equal only when both the id and the number match; a null number equals only another null
        // number.
        return contactId == other.contactId && (number == null ? other.number == null : number.equals(other.number));
    }

    @Override
    public int hashCode() {
        // The id is folded to 32 bits as Long.hashCode does, times 31, plus the number's hash; a
        // null number adds 0.
        return 31 * (int) (contactId ^ (contactId >>> 32)) + (number == null ? 0 : number.hashCode());
    }

    @Override
    public String toString() {
        return contactId + ":" + number;
    }
}
