/*
 * Converts between raw bytes and Base64 text with android.util.Base64.
 */
package com.gb.atnfas.CodesOther;

import android.util.Base64;

/** Base64 text of bytes and back, in the one-line form the mod's codes are copied in. */
public class StringCodec {

    public static String encode(byte[] data) {
        // NO_WRAP leaves out line breaks. Both directions use the standard alphabet, so anything
        // encode returns decodes back here.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** The bytes of a Base64 text; throws IllegalArgumentException for text that is not Base64. */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
