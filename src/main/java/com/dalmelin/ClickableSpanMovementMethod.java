/*
 * Movement method that routes touches on a TextView to the ClickableLinkSpan under the finger. For
 * down (0) and up (1) actions it turns the touch point into a text offset, remembers the first
 * span at that offset and forwards the event to it. A cancel (3) is forwarded to the span
 * remembered from an earlier touch, so the span can leave its pressed state.
 */
package com.dalmelin;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickableSpanMovementMethod extends LinkMovementMethod {
    /**
     * Last span hit by a down or up event. It is kept between events so that a later cancel can
     * reach it.
     */
    ClickableLinkSpan pressedSpan;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        boolean debugMode = DialogToastActivity.debugMode;
        int action = event.getAction();
        if (action == 1 || action == 0) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Turns view coordinates into layout coordinates by removing padding and adding
            // scroll. For example, x 120 with left padding 20 and scrollX 30 gives 130.
            int xStart = x - widget.getTotalPaddingLeft();
            int yStart = y - widget.getTotalPaddingTop();
            int scrollX = xStart + widget.getScrollX();
            int scrollY = yStart + widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(scrollY);
            int offset = layout.getOffsetForHorizontal(line, scrollX);
            // A zero-width range at the offset returns the spans that cover that character. Only
            // the first is used.
            ClickableLinkSpan[] spans = buffer.getSpans(offset, offset, ClickableLinkSpan.class);
            if (spans.length != 0) {
                pressedSpan = spans[0];
                if (action == 1) {
                    pressedSpan.onTouch(widget, event);
                    if (!debugMode) return true;
                }

                if (action == 0) {
                    pressedSpan.onTouch(widget, event);
                }
                // Returning true consumes the event, so the base link handling does not also run
                // on a hit.
                return true;
            } else if (!debugMode) {
                return false;
            }
        }
        // A cancel is passed to the remembered span but still reports the event as unhandled.
        if (action == 3 && pressedSpan != null) {
            pressedSpan.onTouch(widget, event);
            return false;
        }

        return false;
    }
}
