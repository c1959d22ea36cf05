/*
 * Checks EmojiModifierChecker.isModifiableEmoji on arrays of code points. A single person or hand
 * emoji passes, with or without one trailing skin-tone modifier, while a heart symbol does not. A
 * second code point that is no modifier, a doubled modifier, an empty array and null all give
 * false.
 */
package com.dalmelin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The emoji picker offers skin tones for people and hands only. */
public class EmojiModifierCheckerTest {

    @Test
    public void onlyPeopleAndHandsTakeASkinTone() {
        assertTrue(EmojiModifierChecker.isModifiableEmoji(new int[]{0x1F44D}));
        assertTrue(EmojiModifierChecker.isModifiableEmoji(new int[]{0x1F44D, 0x1F3FD}));
        assertTrue(EmojiModifierChecker.isModifiableEmoji(new int[]{0x270C}));
        assertFalse(EmojiModifierChecker.isModifiableEmoji(new int[]{0x2764}));
        assertFalse(EmojiModifierChecker.isModifiableEmoji(new int[]{0x1F44D, 0x1F600}));
        assertFalse(EmojiModifierChecker.isModifiableEmoji(new int[]{0x1F44D, 0x1F3FD, 0x1F3FD}));
        assertFalse(EmojiModifierChecker.isModifiableEmoji(new int[0]));
        assertFalse(EmojiModifierChecker.isModifiableEmoji(null));
    }
}
