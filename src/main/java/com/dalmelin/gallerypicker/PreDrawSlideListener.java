/*
 * One-shot pre-draw listener that slides and fades in the parent of a MediaThumbCallback's view
 * just before it first draws. SectionedMediaAdapter keeps an anchor time per adapter. Each item
 * that draws while the anchor lies ahead waits until the anchor, which then moves 40 ms later, so
 * items that appear together cascade.
 */
package com.dalmelin.gallerypicker;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

class PreDrawSlideListener implements ViewTreeObserver.OnPreDrawListener {
    final MediaThumbCallback host;

    PreDrawSlideListener(MediaThumbCallback callback) {
        this.host = callback;
    }

    @Override
    public boolean onPreDraw() {
        // The listener is removed first, so the animation runs once per registration; returning
        // true lets the frame draw.
        this.host.view.getViewTreeObserver().removeOnPreDrawListener(this);
        if (this.host.view.getParent() instanceof View) {
            long uptimeMillis = SystemClock.uptimeMillis();
            long j = 0;
            // Stagger animations of items laid out in the same frame by 40 ms each
            if (uptimeMillis < SectionedMediaAdapter.getAnchorId(this.host.owner)) {
                // Example: anchor 1000 and now 960, so this item waits 40 ms and the anchor moves
                // to 1040, and the next item waits 80 ms.
                j = SectionedMediaAdapter.getAnchorId(this.host.owner) - uptimeMillis;
                SectionedMediaAdapter.setAnchorId(this.host.owner, SectionedMediaAdapter.getAnchorId(this.host.owner) + 40);
                if (MediaGalleryFragmentBase.mode != 0) {
                    SectionedMediaAdapter.setAnchorId(this.host.owner, uptimeMillis + 40);
                }
            } else {
                // With no cascade pending, the item starts now and the next slot is set 40 ms
                // ahead.
                SectionedMediaAdapter.setAnchorId(this.host.owner, uptimeMillis + 40);
            }
            View view2 = (View) this.host.view.getParent();
            AnimationSet animationSet = new AnimationSet(false);
            // Type 1 is Animation.RELATIVE_TO_SELF: the view moves up from 25% of its own height
            // below to its place.
            Animation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.25f, 1, 0.0f);
            translateAnimation.setInterpolator(new DecelerateInterpolator());
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setInterpolator(new StepInterpolator(this));
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(160);
            animationSet.setStartOffset(j);
            // Fill-before keeps the start state during the offset delay, and fill-after holds the
            // end state.
            animationSet.setFillBefore(true);
            animationSet.setFillAfter(true);
            view2.startAnimation(animationSet);
        }
        return true;
    }
}
