/*
 * Fades a BubbleRelativeLayout's highlight out while the animation runs, setting its alpha from
 * the interpolated time and forcing a redraw on every frame.
 */
package com.dalmelin;

import android.view.animation.Animation;
import android.view.animation.Transformation;

// Referenced classes of package com.dalmelin:
//            BubbleRelativeLayout

class BubbleShrinkAnimation extends Animation
{

    final BubbleRelativeLayout view;

    /**
     * Private, so package code builds it through the two-argument constructor, which ignores its
     * EmptyHolder argument.
     */
    private BubbleShrinkAnimation(BubbleRelativeLayout bubblerelativelayout)
    {
        super();
        view = bubblerelativelayout;
    }

    BubbleShrinkAnimation(BubbleRelativeLayout bubblerelativelayout, EmptyHolder emptyholder)
    {
        this(bubblerelativelayout);
    }

    @Override
    protected void applyTransformation(float f, Transformation transformation)
    {
        // With the default interpolator f runs from 0 to 1, so the alpha falls from 1.0 to 0.0; at
        // f = 0.25 the alpha is 0.75.
        BubbleRelativeLayout.setHighlightAlpha(view, 1.0F - f);
        // The Transformation is left untouched, so this redraw is what makes the new alpha show.
        view.invalidate();
    }
}
