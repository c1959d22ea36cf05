/*
 * Forwards each frame's animated value to the layout's setBackgroundColorAlpha, so the animator
 * must produce Integer values or the cast throws ClassCastException.
 */
package com.lanvedor.util;

import android.animation.ValueAnimator;

class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FloatingChildLayout floatingChildLayout;

    AlphaUpdateListener(final FloatingChildLayout floatingChild) {
        floatingChildLayout = floatingChild;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator valueAnimator) {
        this.floatingChildLayout.setBackgroundColorAlpha((int)valueAnimator.getAnimatedValue());
    }
}
