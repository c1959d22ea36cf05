/*
 * An immutable value of three fields set by the constructor. Equality and hash code use only jid,
 * the second constructor argument, so two entries with the same jid but a different name or size
 * are equal and a set or map keeps just one of them.
 */
package com.dalmelin;

/** A picture found by the web image search: the address of its thumbnail, of the picture, and its size in bytes. */
class PhoneKey {
    final String name;
    final String jid;
    final int size;

    PhoneKey(String thumbnailUrl, String url, int size) {
        this.name = thumbnailUrl;
        this.jid = url;
        this.size = size;
    }

    @Override
    public boolean equals(Object o) {
        // jid is never checked for null; a null jid makes equals and hashCode throw
        // NullPointerException.
        return o instanceof PhoneKey && ((PhoneKey) o).jid.equals(this.jid);
    }

    @Override
    public int hashCode() {
        return this.jid.hashCode();
    }
}
