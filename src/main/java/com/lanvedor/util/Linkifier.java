/*
 * Highlights search terms in a displayed text. linkify finds each place where a word starts with a
 * term, ignoring case, and puts a fresh span from the marker there.
 */
package com.lanvedor.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;

import java.util.ArrayList;
import java.util.Locale;

/** Marks the words of a search in a shown text, each with a span of its marker. */
public class Linkifier {
    /** The marker of the chat's rows: a light background behind each found word. */
    public static final Linkifier alternateSpanner = new Linkifier(0x66ffeb3b);

    /**
     * An ARGB colour for the background span.
     */
    private final int color;

    public Linkifier(int color) {
        this.color = color;
    }

    /**
     * A new span for every match, because setting the same span object again would move it rather
     * than add a second mark.
     */
    Object newSpan() {
        return new BackgroundColorSpan(this.color);
    }

    /**
     * Marks in {@code s} (whose plain text is {@code text}) each place where a word of the text starts with one of the
     * terms, ignoring case.
     */
    public static CharSequence linkify(Context context, SpannableStringBuilder s, String text, ArrayList terms, Linkifier marker) {
        if (terms == null || text == null || marker == null) {
            // Without terms, text or marker, s is returned unchanged.
            return s;
        }
        // Match positions found in this lowercased copy are used directly as positions in s.
        String lower = text.toLowerCase(Locale.getDefault());
        for (Object term : terms) {
            String t = term == null ? null : term.toString().toLowerCase(Locale.getDefault());
            if (TextUtils.isEmpty(t)) {
                continue;
            }
            // Searching again from i + 1 finds every match, including overlapping ones.
            for (int i = lower.indexOf(t); i >= 0; i = lower.indexOf(t, i + 1)) {
                // A match counts only at a word start. In "Cat concat" the term "cat" marks index
                // 0 but not 7, which follows 'n'. The length check keeps a span from running past
                // the end of s.
                if ((i == 0 || !Character.isLetterOrDigit(lower.charAt(i - 1))) && i + t.length() <= s.length()) {
                    s.setSpan(marker.newSpan(), i, i + t.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return s;
    }
}
