/*
 * Forwards each animation frame's integer value to the layout as its background colour alpha.
 */
package com.lanvedor.util;

import android.animation.ValueAnimator;

class FloatingChildAlphaListener implements ValueAnimator.AnimatorUpdateListener
{

    FloatingChildAlphaListener(FloatingChildLayout floatingchildlayout)
    {
        super();
        layout = floatingchildlayout;
    }

    public void onAnimationUpdate(ValueAnimator valueanimator)
    {
        // The cast requires an animator that produces Integer values, as ValueAnimator.ofInt does;
        // Float values would throw ClassCastException.
        int i = ((Integer)valueanimator.getAnimatedValue()).intValue();
        layout.setBackgroundColorAlpha(i);
    }

    final FloatingChildLayout layout;
}
