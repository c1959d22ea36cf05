/*
 * Value holder for a label and two byte arrays, compared by content. The static getters return the
 * stored arrays themselves, so callers share them with the bundle.
 */
package com.dalmelin;

import java.util.Arrays;

public class TokenBundle {
    private String label;
    private byte[] data;
    private byte[] key;

    public TokenBundle(String label, byte[] data, byte[] key) {
        this.label = label;
        this.data = data;
        this.key = key;
    }

    static byte[] getKey(TokenBundle tokenBundle) {
        return tokenBundle.key;
    }

    static String getLabel(TokenBundle tokenBundle) {
        return tokenBundle.label;
    }

    static byte[] getData(TokenBundle tokenBundle) {
        return tokenBundle.data;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (getClass() != obj.getClass()) {
            return false;
        } else {
            TokenBundle other = (TokenBundle) obj;
            if (!Arrays.equals(this.key, other.key)) {
                return false;
            } else if (!Arrays.equals(this.data, other.data)) {
                return false;
            } else if (this.label == null) {
                if (other.label != null) {
                    return false;
                }
            } else if (!this.label.equals(other.label)) {
                return false;
            }
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Hash matches equals: it is ((31 + hash(key)) * 31 + hash(data)) * 31 + hash(label), with
        // a null label counting as 0.
        int result = (((Arrays.hashCode(this.key) + 31) * 31) + Arrays.hashCode(this.data)) * 31;
        return (this.label == null ? 0 : this.label.hashCode()) + result;
    }
}
