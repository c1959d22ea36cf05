/*
 * Holds a copied list, an int offset and a boolean flag. Equality and hashing use the list and the
 * flag but not the offset, so two instances with different offsets compare equal. toString places
 * the list between two strings from z.
 */
package com.google;

import com.gb.atnfas.GB;

import java.util.ArrayList;
import java.util.List;

final class gm {
    private static final String[] z;
    private final List a;
    private final int b;
    private final boolean c;

    static {
        String[] values = new String[2];
        String encoded = "";
        int state = -1;
        String[] target = values;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char ch = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 74;
                        break;
                    case 1:
                        key = 75;
                        break;
                    case 2:
                        key = 86;
                        break;
                    case 3:
                        key = 14;
                        break;
                    default:
                        key = 119;
                        break;
                }
                chars[pos] = (char) (key ^ ch);
            }
            String decoded = GB.StartApp(new String(chars).intern());
            switch (state) {
                case 0:
                    values[index] = decoded;
                    z = target;
                    break;
                default:
                    values[index] = decoded;
                    index = 1;
                    values = target;
                    encoded = "";
                    state = 0;
                    continue;
            }
            break;
        }
    }

    gm(List list, int offset, boolean flag) {
        // Copies the list so that later changes to the caller's list do not affect this object.
        a = new ArrayList<>(list);
        this.b = offset;
        this.c = flag;
    }

    int a() {
        return b;
    }

    boolean a(List list) {
        return a.equals(list);
    }

    List b() {
        return a;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof gm) {
            gm other = (gm) o;
            // The offset b is left out, matching hashCode.
            if (a.equals(other.b()) && c == other.c) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        return a.hashCode() ^ Boolean.valueOf(c).hashCode();
    }

    @Override
    public String toString() {
        // z[1] comes before the list and z[0] after it.
        return z[1] + a + z[0];
    }
}
