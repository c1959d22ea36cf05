/*
 * Listens to the fade-out of the registration screen's mistyped-number text and removes the text
 * when the animation ends; the start and repeat callbacks are ignored.
 */
package com.dalmelin;

import android.view.View;
import android.view.animation.Animation;

/** Hides the mistyped-number suggestion once it has faded out. */
class FadeOutListener implements Animation.AnimationListener {
    final RegisterPhone phone;

    FadeOutListener(RegisterPhone phone) {
        this.phone = phone;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the text gives its space back to the layout.
        this.phone.mistypedText.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
