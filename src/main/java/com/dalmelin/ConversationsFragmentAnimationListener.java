/*
 * Animation listener that ignores start and repeat events. When the animation ends, it posts an
 * ArchiveUndoRunnable built around this listener to the fragment's handler, so the stored index
 * travels along with it.
 */
package com.dalmelin;

import android.view.animation.Animation;

class ConversationsFragmentAnimationListener implements Animation.AnimationListener {
	final ConversationsFragment fragment;
    final int index;

    ConversationsFragmentAnimationListener(ConversationsFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
    }
    
    @Override
    public void onAnimationRepeat(Animation animation) {
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        ConversationsFragment.getHandler(this.fragment).post(new ArchiveUndoRunnable(this));
    }
}
