/*
 * Waits for an animation to end and then expands HomeActivity's search view by clearing its
 * iconified state; start and repeat events are ignored, so the field opens only once the animation
 * is over.
 */
package com.dalmelin;

import android.view.animation.Animation;

class HomeActivityAnimationListener implements Animation.AnimationListener
{
    final HomeActivity activity;
    
    HomeActivityAnimationListener(final HomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onAnimationEnd(final Animation animation) {
        HomeActivity.getSearchView(this.activity).setIconified(false);
    }
    
    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
    
    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
