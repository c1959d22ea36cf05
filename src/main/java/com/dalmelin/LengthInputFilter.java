/*
 * Caps field length in code points as counted by EmojiUtils rather than in chars. For each edit,
 * free room is maxLength minus the current count plus the span being replaced. With no room the
 * edit is blocked, with enough room it is accepted unchanged, and otherwise the inserted text is
 * truncated.
 */
package com.dalmelin;

import android.text.InputFilter;
import android.text.Spanned;

public final class LengthInputFilter implements InputFilter {
    private final int maxLength;

    public LengthInputFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int fragmentStart, int fragmentEnd, Spanned targetString, int targetStart, int targetEnd) {
        int targetCount = EmojiUtils.countCodePoints(targetString, 0, targetString.length());
        int targetRemoveCount = EmojiUtils.countCodePoints(targetString, targetStart, targetEnd);
        int fragmentCount = EmojiUtils.countCodePoints(source, fragmentStart, fragmentEnd);
        // Example: maxLength 10, a field holding 9, and 2 of them being replaced gives 10 - 9 + 2
        // = 3; inserting 5 code points keeps only the first 3.
        int availableSpace = (this.maxLength - targetCount) + targetRemoveCount;
        if (availableSpace <= 0) {
            return "";
        }
        if (availableSpace >= fragmentCount) {
            // Returning null tells the framework to keep the source unchanged.
            return null;
        }
        return EmojiUtils.truncateCodePoints(source, fragmentStart, fragmentEnd, availableSpace);
    }
}
