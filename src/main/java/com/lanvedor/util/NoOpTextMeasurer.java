/*
 * NumberCodec that changes nothing: it returns the given string or format, parses every input to
 * 0.0 and ignores its Translator.
 */
package com.lanvedor.util;

class NoOpTextMeasurer implements NumberCodec {
    private NoOpTextMeasurer() {
    }

    NoOpTextMeasurer(Translator unused) {
        this();
    }

    @Override
    public String formatNumber(double d, String str) {
        return str;
    }

    @Override
    public double parseNumber(String str) {
        return 0.0d;
    }

    @Override
    public String adaptFormat(String name, String format) {
        return format;
    }
}
