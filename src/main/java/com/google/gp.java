/*
 * Abstract base for builders of ar in which cloning is unsupported. b, clone_2 and clone all throw
 * UnsupportedOperationException with the message held in z, while the default instance comes from
 * the subclass's a().
 */
package com.google;

import com.gb.atnfas.GB;

public abstract class gp extends fq {
    private static final String z;

    static {
        // z is computed once at class load by XORing each character with a key chosen by its
        // position mod 5 and passing the result through GB.StartApp.
        char[] chars = ""
                .toCharArray();
        int length = chars.length;
        for (int pos = 0; length > pos; pos++) {
            char ch = chars[pos];
            int key;
            switch (pos % 5) {
                case 0:
                    key = 22;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 20;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[pos] = (char) (key ^ ch);
        }
        z = GB.StartApp(new String(chars).intern());
    }

    protected gp() {}

    public abstract ar a();

    public abstract gp a(ar instance);

    public gp b() {
        throw new UnsupportedOperationException(z);
    }

    @Override
    public fq clone_2() {
        return b();
    }

    @Override
    public Object clone() {
        return b();
    }

    @Override
    public hN getDefaultInstanceForType() {
        return a();
    }
}
