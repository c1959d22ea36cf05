/*
 * Immutable pair of non-null strings, where a null for either throws NullPointerException;
 * toString joins them using two labels built once by the static block.
 */
package com.dalmelin.protocol;

import com.gb.atnfas.GB;

/**
 * A pair of nonnull String instances
 */
public final class NameValuePair {
    public final String name;
    public final String value;
    private static final String[] labels;
    static {
    	String[] a = new String[2];
    	int m = 0;
    	String s = "";
    	int $ = -1;
    	String[] O = a;
     	loop: for(;;) {
     		char[] chars = s.toCharArray();
     		 s = null;
     		int len = chars.length;
     		for (int $$=0;$$<len;++$$) { char c = chars[$$]; int l; switch ($$ % 5) { case 0 : l = 63; break; case 1 : l = 20; break; case 2 : l = 69; break; case 3 : l = 86; break; default: l = 87; break;} chars[$$] = (char)(c ^ l);}
     		 s = new String(chars);
     		s = s.intern();
     		s = GB.StartApp(s);
     		switch ($) {
     			// Two passes: the first stores slot 0 and switches $ to 0, and the second stores
     			// slot 1 and publishes the table.
     			case 0 : a[m] = s; labels = O; break loop; default: a[m] = s; m = 1; s = ""; $ = 0; continue loop; } }
    }

    /**
     * Construct a pair
     * @param name nonnull name
     * @param value nonnull value
     */
    public NameValuePair(String name, String value) {
        if (value == null || name == null) {
            throw new NullPointerException();
        }
        this.name = name;
        this.value = value;
    }

    public String toString() {
        String key = name.toString();
        String col = labels[0];
        String value = this.value.toString();
        String m;
        m = labels[1];
        String $ = "";
        // The text runs labels[1], then the name, then labels[0], then the value.
        return m + key + $  + col + value + $;
    }
}
