/*
 * Holds a version number with key and data byte arrays, all public and mutable, and renders them
 * as text. Three label strings are built once at class load, and toString joins label 0, the
 * version, label 2, the key bytes, label 1 and the data bytes. Arrays.toString prints each array
 * as a bracketed list, or "null" when the array is null.
 */
package com.dalmelin;

import com.gb.atnfas.GB;

import java.util.Arrays;

public class PayloadBlob {
    
    private static final String[] literals;
    public int version;
    public byte[] keyBytes;
    public byte[] dataBytes;
    
    static
    {
        String[] strings = new String[3];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        literals = strings;
    }
    
    /**
     * Each character is XOR-ed with a key chosen by index modulo 5 (index 0 gets 54, index 3 gets
     * 108, index 5 gets 54 again). The result is interned and passed through GB.StartApp.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 54;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 85;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return GB.StartApp(new String(chars).intern());
    }
    
    /**
     * The arrays are stored as references, not copies, so later changes the caller makes to them
     * show up in this blob.
     */
    public PayloadBlob(int version,byte[] keyBytes,byte[] dataBytes)
    {
        this.version=version;
        this.keyBytes=keyBytes;
        this.dataBytes=dataBytes;
    }
    
    
    @Override
    public String toString()
    {
        return 
                (new StringBuilder(literals[0])).append(version).append(literals[2]).append(Arrays.toString(keyBytes)).append(literals[1]).append(Arrays.toString(dataBytes)).append("").toString();
    }

}
