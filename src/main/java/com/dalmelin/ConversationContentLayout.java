/*
 * A RelativeLayout that can pin its own height. setFreezeHeight stores a height, sets the frozen
 * flag and requests a layout, and setUnfreezeHeight clears the flag and requests another.
 * onMeasure and onLayout read that flag on every pass, so the pinned height holds until the layout
 * is unfrozen.
 */
package com.dalmelin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ConversationContentLayout extends RelativeLayout {
    private boolean frozen = false;
    private int freezeHeight;

    public ConversationContentLayout(Context context) {
        super(context);
    }

    public ConversationContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConversationContentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ConversationContentLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (this.frozen) {
            // The bottom edge becomes top plus the frozen height: t=100 with freezeHeight=600 lays
            // out children as if b were 700. In debug mode the normal layout below then also runs
            // and replaces this one.
            super.onLayout(changed, l, t, r, this.freezeHeight + t);
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.frozen) {
            // Integer.MIN_VALUE is the AT_MOST mode bits, so the frozen height is an upper bound
            // on the measured height, not an exact size.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(this.freezeHeight, Integer.MIN_VALUE));
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setFreezeHeight() {
        // Uses the current height, which is only non-zero after a layout pass has sized the view.
        setFreezeHeight(getHeight());
    }

    public void setFreezeHeight(int height) {
        // Calling again with the same height while already frozen causes no new layout request.
        if (!(this.frozen && this.freezeHeight == height)) {
            this.frozen = true;
            this.freezeHeight = height;
            requestLayout();
        }
    }

    public void setUnfreezeHeight() {
        if (this.frozen) {
            this.frozen = false;
            requestLayout();
        }
    }
}
