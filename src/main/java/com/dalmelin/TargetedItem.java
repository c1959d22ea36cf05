/*
 * Keyed item that names a target and a broadcast flag. describe shows the target after a PREFIX
 * built once at class load, and apply passes both to App.forwardJidToWeb.
 */
package com.dalmelin;

import com.gb.atnfas.GB;

public class TargetedItem extends KeyedItem {
    String target;
    boolean broadcast;
    private static final String PREFIX;

    // XOR-decodes the label prefix and passes it through GB.StartApp
    static {
        char[] chararray = "".toCharArray();
        int charsize = chararray.length;
        for (int i = 0; charsize > i; ++i) {
            char ch = chararray[i];
            int keyxor;
            // The key is picked by character position modulo 5, so the five keys repeat along the
            // string.
            switch (i % 5) {
                case 0:
                    keyxor = 54;
                    break;
                case 1:
                    keyxor = 114;
                    break;
                case 2:
                    keyxor = 12;
                    break;
                case 3:
                    keyxor = 13;
                    break;
                default:
                    keyxor = 68;
                    break;
            }
            chararray[i] = (char) (ch ^ keyxor);
        }
        PREFIX = GB.StartApp(new String(chararray).intern());
    }

    public TargetedItem(String s, boolean flag) {
        target = s;
        broadcast = flag;
    }

    @Override
    public boolean isDefaultKey() {
        // Returns true when broadcast is set; otherwise true only when key equals
        // SessionManager.accountId. For example, broadcast false with a null key gives false.
        return broadcast || super.isDefaultKey();
    }

    @Override
    public String describe() {
        // Concatenation renders a null target as "null" rather than throwing.
        return PREFIX + target;
    }

    @Override
    public void apply() {
        // The broadcast flag is passed on unchanged.
        App.forwardJidToWeb(target, broadcast);
    }
}
