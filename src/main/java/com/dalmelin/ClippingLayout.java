/*
 * Adds nothing to FrameLayout: its three constructors pass straight through, so it can be built in
 * code or inflated from XML with or without a default style.
 */
package com.dalmelin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The footer of the chat screen, whose drawing the voice note recorder clips while it slides. */
public class ClippingLayout extends FrameLayout {
    public ClippingLayout(Context context) {
        super(context);
    }

    public ClippingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClippingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
