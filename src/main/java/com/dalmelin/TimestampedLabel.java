package com.dalmelin;

/** A phone number of a contact with the id of the address-book contact it belongs to. */
public class TimestampedLabel {
    /** The address-book contact's id. */
    public final long timestamp;
    /** The phone number. */
    public final String label;

    public TimestampedLabel(long timestamp, String label) {
        this.timestamp = timestamp;
        this.label = label;
    }

    public String getNumber() {
        return label;
    }

    public String getValue() {
        return label;
    }

    public String getLabel() {
        return label;
    }

    /** The number as the sync names the contact by it. */
    public String getJid() {
        return label;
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
        return timestamp == other.timestamp && (label == null ? other.label == null : label.equals(other.label));
    }

    @Override
    public int hashCode() {
        return 31 * (int) (timestamp ^ (timestamp >>> 32)) + (label == null ? 0 : label.hashCode());
    }

    @Override
    public String toString() {
        return timestamp + ":" + label;
    }
}
