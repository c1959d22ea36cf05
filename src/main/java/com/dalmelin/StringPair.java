/*
 * Value pair of two nullable strings, with field-by-field equality and a matching hash code.
 */
package com.dalmelin;

class StringPair {
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (!(obj instanceof StringPair)) return false;
        StringPair other = (StringPair) obj;
        if (first == null) {
            if (other.first != null) return false;
        } else if (!first.equals(other.first)) return false;
        if (second == null) {
            if (other.second != null) return false;
        } else if (!second.equals(other.second)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int i = 0;
        // hash = (hash(first) + 31) * 31 + hash(second), with null counted as 0, so two nulls give
        // 31 * 31 = 961. Equal pairs have equal field hashes, so they also share a hash.
        int i2 = ((first == null ? 0 : first.hashCode()) + 31) * 31;
        if (second != null) {
            i = second.hashCode();
        }
        return i2 + i;
    }

    String first;
    String second;
    StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
