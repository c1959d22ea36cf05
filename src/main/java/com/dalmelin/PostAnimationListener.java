/*
 * When the animation ends, posts a RemoveViewTask to the owner's image view instead of running it
 * inside the callback. Start and repeat events are ignored.
 */
package com.dalmelin;

import android.view.animation.Animation;

class PostAnimationListener implements Animation.AnimationListener {
    final ImageFlyAnimationListener owner;

    PostAnimationListener(ImageFlyAnimationListener imageFlyAnimationListener) {
        this.owner = imageFlyAnimationListener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.owner.image.post(new RemoveViewTask(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
