/*
 * Implements NumberCodec with the device's default locale. Numbers are formatted with
 * String.format and parsed with NumberFormat. A format string gets Unicode isolate marks around
 * its name placeholder when the name runs in the other direction than the locale.
 */
package com.lanvedor.util;

import android.text.BidiFormatter;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * The number and text rules of the language that Translator handles itself: numbers are written and read in the
 * user's locale, and a name written in the other direction than the language is set apart in its sentence.
 */
final class TextScorer implements NumberCodec {
    private static final char FIRST_STRONG_ISOLATE = '\u2068';
    private static final char POP_DIRECTIONAL_ISOLATE = '\u2069';

    /**
     * Keeps no state; each call reads Locale.getDefault() again, so a locale change applies at
     * once.
     */
    TextScorer(Translator unused) {
    }

    @Override
    public String formatNumber(double value, String format) {
        return String.format(Locale.getDefault(), format, value);
    }

    @Override
    public double parseNumber(String text) {
        try {
            // NumberFormat reads the leading number, so "1,5" in a German locale gives 1.5; text
            // with no leading number gives 0.
            return NumberFormat.getInstance(Locale.getDefault()).parse(text.trim()).doubleValue();
        } catch (ParseException e) {
            return 0.0d;
        }
    }

    @Override
    public String adaptFormat(String name, String format) {
        BidiFormatter bidi = BidiFormatter.getInstance(Locale.getDefault());
        // The format is left alone when the name is null or runs the same way as the locale.
        if (name == null || bidi.isRtl(name) == bidi.isRtlContext()) return format;
        // Both positional and plain placeholders are wrapped; the replacements cannot overlap
        // because "%1$s" does not contain "%s".
        return format.replace("%1$s", FIRST_STRONG_ISOLATE + "%1$s" + POP_DIRECTIONAL_ISOLATE)
                .replace("%s", FIRST_STRONG_ISOLATE + "%s" + POP_DIRECTIONAL_ISOLATE);
    }
}
