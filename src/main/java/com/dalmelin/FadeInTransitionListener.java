/*
 * Fades the given view in with the platform fade_in animation and makes it visible once a
 * transition ends.
 */
package com.dalmelin;

import android.transition.Transition;
import android.view.View;
import android.view.animation.AnimationUtils;

class FadeInTransitionListener extends UnreadCountUpdater {
    final ProfileInfoActivity activity;
    final View view;

    FadeInTransitionListener(ProfileInfoActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        // Calling super first keeps UnreadCountUpdater's own end-of-transition handling.
        super.onTransitionEnd(transition);
        view.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in));
        view.setVisibility(View.VISIBLE);
    }
}
