/*
 * Immutable pair of CharSequences with content-based equality, usable as a map key or set element.
 */
package com.lanvedor.util;

import android.text.TextUtils;

public final class CharSequencePair {

    /**
     * First object in this Java pair.
     */
    public final CharSequence first;

    /**
     * Second object in this Java pair.
     */
    public final CharSequence second;

    public CharSequencePair(CharSequence first, CharSequence second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object other) {
        boolean boolValue;
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        CharSequencePair pair = (CharSequencePair) other;
        try {
            // TextUtils.equals is null-safe and compares characters, so two null halves count as
            // equal.
            boolValue = TextUtils.equals(this.first, pair.first);
        } catch (NumberFormatException ex) {
            throw ex;
        }
        if (!boolValue) {
            return false;
        }
        return TextUtils.equals(this.second, pair.second);
    }

    @Override
    public int hashCode() {
        // Each null half hashes to 0, and the result is 31*hash(first)+hash(second). First "a"
        // (97) with second null gives 3007.
        int firstHash = this.first != null ? this.first.hashCode() : 0;
        int hash = firstHash + 31 * 0;
        return hash * 31 + (this.second != null ? this.second.hashCode() : 0);
    }
}
