/*
 * Mutable holder that pairs a text with an integer count; both fields are public.
 */
package com.dalmelin;

public final class StringIntPair {
    public int count;
    public String text;

    StringIntPair(String str, int i) {
        this.text = str;
        this.count = i;
    }
}
