/*
 * Keyed item that wraps a Token and an index. describe prefixes the token's text with a PREFIX
 * built once at class load, and apply forwards the token and index to App.forwardToWeb.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.Token;

public class ProtocolItem extends KeyedItem {
    Token value;
    int index;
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
                    keyxor = 53;
                    break;
                case 1:
                    keyxor = 93;
                    break;
                case 2:
                    keyxor = 51;
                    break;
                case 3:
                    keyxor = 112;
                    break;
                default:
                    keyxor = 79;
                    break;
            }
            chararray[i] = (char) (ch ^ keyxor);
        }
        PREFIX = GB.StartApp(new String(chararray).intern());
    }

    public ProtocolItem(Token token, int i) {
        value = token;
        index = i;
    }

    @Override
    public String describe() {
        // value must not be null, or toString throws NullPointerException.
        return PREFIX + value.toString();
    }

    @Override
    public void apply() {
        App.forwardToWeb(value, index);
    }
}
