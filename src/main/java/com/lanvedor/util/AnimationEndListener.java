/*
 * Moves a FloatingChildLayout's state forward when an animation ends, then runs an optional end
 * action. A hiding listener moves state 3 to 4, and any other listener moves state 1 to 2. If the
 * layout is not in the expected state, the listener does nothing, so a repeated end callback runs
 * the action at most once per step.
 */
package com.lanvedor.util;

import android.view.animation.Animation;

class AnimationEndListener
implements Animation.AnimationListener {
    final FloatingChildLayout layout;
    final Runnable endAction;
    final boolean hideWhenDone;

    AnimationEndListener(FloatingChildLayout floatingChildLayout, boolean hideWhenDone, Runnable runnable) {
        this.layout = floatingChildLayout;
        this.hideWhenDone = hideWhenDone;
        this.endAction = runnable;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (this.hideWhenDone) {
            if (FloatingChildLayout.getState(this.layout) != 3) return;
            FloatingChildLayout.setState(this.layout, 4);
            if (this.endAction != null) {
                this.endAction.run();
                // With no end action, control falls through to the state-1 check, which then fails
                // because the state is now 4.
                if (Log.forceConsole == 0) return;
            }
        }
        if (FloatingChildLayout.getState(this.layout) != 1) return;
        FloatingChildLayout.setState(this.layout, 2);
        if (this.endAction == null) return;
        this.endAction.run();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
