/*
 * Replacement span that draws nothing. It reserves a fixed width and a fixed height above the
 * baseline, leaving a blank gap in the row's text.
 */
package com.dalmelin;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

class ConversationRowSpacerSpan
        extends ReplacementSpan {
    int height;
    final ConversationRow row;
    int width;

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
    }

    ConversationRowSpacerSpan(ConversationRow row, int width, int height) {
        this.row = row;
        this.width = width;
        this.height = height;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt metrics) {
        // Metrics can be null when only the width is asked for. Otherwise the line rises height
        // above the baseline and takes nothing below it: height 40 gives ascent and top of -40,
        // and descent and bottom of 0.
        if (metrics != null) {
            metrics.descent = 0;
            metrics.ascent = (-this.height);
            metrics.bottom = 0;
            metrics.top = metrics.ascent;
        }
        // The returned width is the horizontal space the span takes, independent of the replaced
        // characters.
        return this.width;
    }
}
