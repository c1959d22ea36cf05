/*
 * Tests an emoji given as an array of code points. There must be one or two entries, the second,
 * if present, must be a skin tone, and the first must fall in one of the BASES ranges, which are
 * scanned pair by pair.
 */
package com.dalmelin;

/**
 * Whether an emoji takes a skin tone: its first code point is an emoji modifier base of Unicode's emoji data
 * (people, hands and body parts), and it holds nothing else than that base and maybe one tone.
 */
final class EmojiModifierChecker {
    /** The modifier bases as ranges, first and last code point. */
    private static final int[] BASES = {
            0x261D, 0x261D, 0x26F9, 0x26F9, 0x270A, 0x270D, 0x1F385, 0x1F385, 0x1F3C2, 0x1F3C4, 0x1F3C7, 0x1F3C7,
            0x1F3CA, 0x1F3CC, 0x1F442, 0x1F443, 0x1F446, 0x1F450, 0x1F466, 0x1F478, 0x1F47C, 0x1F47C,
            0x1F481, 0x1F483, 0x1F485, 0x1F487, 0x1F48F, 0x1F48F, 0x1F491, 0x1F491, 0x1F4AA, 0x1F4AA,
            0x1F574, 0x1F575, 0x1F57A, 0x1F57A, 0x1F590, 0x1F590, 0x1F595, 0x1F596, 0x1F645, 0x1F647,
            0x1F64B, 0x1F64F, 0x1F6A3, 0x1F6A3, 0x1F6B4, 0x1F6B6, 0x1F6C0, 0x1F6C0, 0x1F6CC, 0x1F6CC,
            0x1F90C, 0x1F90C, 0x1F90F, 0x1F90F, 0x1F918, 0x1F91F, 0x1F926, 0x1F926, 0x1F930, 0x1F939,
            0x1F93C, 0x1F93E, 0x1F977, 0x1F977, 0x1F9B5, 0x1F9B6, 0x1F9B8, 0x1F9B9, 0x1F9BB, 0x1F9BB,
            0x1F9CD, 0x1F9CF, 0x1F9D1, 0x1F9DD};
    /** The five skin tones, U+1F3FB to U+1F3FF. */
    static final int FIRST_TONE = 0x1F3FB;
    /**
     * Both tone bounds are inclusive and are checked against the second code point.
     */
    static final int LAST_TONE = 0x1F3FF;

    private EmojiModifierChecker() {
    }

    static boolean isModifiableEmoji(int[] emoji) {
        // Null, empty, or more than two code points, such as a base, a tone and a joiner, are
        // rejected at once.
        if (emoji == null || emoji.length == 0 || emoji.length > 2) {
            return false;
        }
        // A second code point outside the tones fails, e.g. 0x1F3FA, one below FIRST_TONE.
        if (emoji.length == 2 && (emoji[1] < FIRST_TONE || emoji[1] > LAST_TONE)) {
            return false;
        }
        int base = emoji[0];
        // BASES holds inclusive first and last pairs, so i steps by 2; a base inside any pair
        // qualifies.
        for (int i = 0; i < BASES.length; i += 2) {
            if (base >= BASES[i] && base <= BASES[i + 1]) {
                return true;
            }
        }
        return false;
    }
}
