/*
 * Measures a FrameLayout whose first child is a TextView and whose second child is a date view.
 * The date either sits at the end of the text's last line or, when it cannot, on its own row
 * below. onMeasure lets FrameLayout measure first and then widens the result to hold text and date
 * side by side, or adds the date's height. A mismatch between the last line's direction and
 * App.isNotStopped() also forces the extra row.
 */
package com.dalmelin;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TextAndDateLayout extends FrameLayout {
    public TextAndDateLayout(Context context) {
        super(context);
    }

    public TextAndDateLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TextAndDateLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public TextAndDateLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    /**
     * Returns -1 for right-to-left and 1 for left-to-right. With LayoutUtils.useParagraphDirection
     * set, the value is the last line's paragraph direction, so the text layout must already
     * exist. Otherwise right gravity (horizontal bits equal to 5) counts as -1 and anything else
     * as 1.
     */
    private int getLastLineDirection() {
        TextView textView = (TextView) getChildAt(0);
        int gravity;
        Layout layout;
        if (LayoutUtils.useParagraphDirection) {
            layout = textView.getLayout();
            gravity = layout.getParagraphDirection(layout.getLineCount() - 1);
        } else {
            gravity = (textView.getGravity() & 7) == 5 ? -1 : 1;
        }
        return gravity;
    }

    /**
     * True when the last line runs right-to-left while App.isNotStopped() is true, or
     * left-to-right while it is false.
     */
    private boolean isDirectionMismatched() {
        int textDirection = getLastLineDirection();
        return textDirection == -1 && App.isNotStopped() || textDirection == 1 && !App.isNotStopped();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean debug = DialogToastActivity.debugMode;
        TextView textView = (TextView) getChildAt(0);
        View dateView = getChildAt(1);
        // Checked before super.onMeasure, which builds the text layout, so it records whether a
        // layout existed from an earlier pass.
        boolean layoutWasNull = textView.getLayout() == null;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        Layout layout = textView.getLayout();
        int lineStart = layout.getLineStart(layout.getLineCount() - 1);
        int lineEnd = layout.getLineEnd(layout.getLineCount() - 1);
        // Width of the last line alone, used to decide whether the date can follow it on the same
        // row.
        int desiredWidth = (int) Layout.getDesiredWidth(textView.getText().subSequence(lineStart, lineEnd), textView.getPaint());
        if (layout.getLineCount() > 1) {
            int min = textView.getMeasuredWidth();
            // When a prior layout existed and the text holds explicit newlines, min shrinks to the
            // full text's unwrapped width plus padding. For example, measured width 300, desired
            // width 212.3 and padding 8 on each side give ceil 213 + 16 = 229.
            if (!layoutWasNull && textView.getText() != null && TextUtils.indexOf(textView.getText(), '\n') >= 0) {
                min = Math.min(min, (((int) Math.ceil(Layout.getDesiredWidth(textView.getText(), textView.getPaint()))) + textView.getPaddingRight()) + textView.getPaddingLeft());
            }
            // Date fits beside the widest line: widen to hold both
            boolean fitsBeside = (size - getPaddingLeft()) - getPaddingRight() >= childWidth(dateView) + min;
            if (fitsBeside) {
                setMeasuredDimension(((dateView.getMeasuredWidth() + min) + getPaddingLeft()) + getPaddingRight(), getMeasuredHeight());
            }
            if (!fitsBeside || debug) {
                // Date does not fit after the last line: move it below the text
                if ((min - textView.getPaddingLeft()) - textView.getPaddingRight() < dateView.getMeasuredWidth() + desiredWidth || isDirectionMismatched()) {
                    setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() + dateView.getMeasuredHeight());
                }
            }
            if (!debug) {
                return;
            }
        }
        // Single line: the date is placed beside the text when both fit in the inner width, and
        // the measured width is only ever increased, never shrunk.
        if ((size - getPaddingLeft()) - getPaddingRight() >= textView.getMeasuredWidth() + dateView.getMeasuredWidth()) {
            int totalWidth = ((textView.getMeasuredWidth() + dateView.getMeasuredWidth()) + getPaddingLeft()) + getPaddingRight();
            if (totalWidth > getMeasuredWidth()) {
                setMeasuredDimension(totalWidth, getMeasuredHeight());
            }
            if (!debug) {
                return;
            }
        }
        // Reached when text and date do not fit side by side, and also with debug set after the
        // paths above; the date gets its own row by adding its height.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() + dateView.getMeasuredHeight());
    }

    private static int childWidth(View view) {
        return view.getMeasuredWidth();
    }
}
