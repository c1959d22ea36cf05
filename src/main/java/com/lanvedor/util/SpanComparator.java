/*
 * Sorts the span objects of one Spanned text so that outer spans come before the spans nested at
 * the same start.
 */
package com.lanvedor.util;

import android.text.Spanned;

import java.util.Comparator;

/** Orders spans of a text by where they start, and of two that start together the longer first. */
final class SpanComparator implements Comparator<Object> {
    private final Spanned text;

    SpanComparator(Spanned text) {
        this.text = text;
    }

    @Override
    public int compare(Object a, Object b) {
        int byStart = Integer.compare(text.getSpanStart(a), text.getSpanStart(b));
        // Ends are compared b against a, so of spans at 2–5 and 2–8 the 2–8 one sorts first.
        return byStart != 0 ? byStart : Integer.compare(text.getSpanEnd(b), text.getSpanEnd(a));
    }
}
