/*
 * Runnable that fades a FloatingChildLayout in over the layout's animation duration. It uses an
 * animator when supported, and otherwise a view AlphaAnimation that also sets a translucent black
 * background.
 */
package com.lanvedor.util;

import android.view.animation.AlphaAnimation;

class FloatingLayoutFadeIn implements Runnable {

    final FloatingChildLayout layout;

    FloatingLayoutFadeIn(FloatingChildLayout floatingchildlayout) {
        super();
        layout = floatingchildlayout;
    }

    @Override
    public void run() {
        if(FloatingChildLayout.hasAnimatorSupport())
        {
            FloatingChildLayout.getFadeInAnimator(layout).setDuration(FloatingChildLayout.getAnimationDuration(layout)).start();
            // When Log.forceConsole is nonzero, the view-animation path below also runs.
            if(Log.forceConsole == 0)
                return;
        }
        AlphaAnimation alphaanimation;
        alphaanimation = new AlphaAnimation(0.0F, 1.0F);
        alphaanimation.setDuration(FloatingChildLayout.getAnimationDuration(layout));
        // Keeps the final alpha of 1 after the animation ends instead of reverting.
        alphaanimation.setFillAfter(true);
        // Black at alpha 0x7f, which is 127/255 or about half opacity.
        layout.setBackgroundColor(0x7f000000);
        layout.startAnimation(alphaanimation);
    }
}
