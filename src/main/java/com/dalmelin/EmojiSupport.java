/*
 * Checks one code point at a time: it becomes its UTF-16 chars (one or two) and one shared Paint
 * is asked whether its font has a glyph for them.
 */
package com.dalmelin;

import android.graphics.Paint;

/** Whether the system's fonts draw an emoji themselves. */
final class EmojiSupport {
    private static final Paint PAINT = new Paint();

    private EmojiSupport() {
    }

    static boolean isSupported(int codePoint) {
        // Every caller shares this one Paint, so each check holds its lock and the checks run one
        // at a time.
        synchronized (PAINT) {
            return PAINT.hasGlyph(new String(Character.toChars(codePoint)));
        }
    }
}
