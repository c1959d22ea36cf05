/*
 * Implements TextLinker's applySpan hook by giving a range of a SpannableStringBuilder a yellow
 * background.
 */
package com.lanvedor.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;

final class BackgroundSpanHighlighter extends TextLinker {

    BackgroundSpanHighlighter() {
    }

    @Override
    void applySpan(Context context, SpannableStringBuilder spb, int start, int end) {
        // 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of the range is not
        // highlighted.
        spb.setSpan(new BackgroundColorSpan(Color.YELLOW), start, end, 33);
    }
}
