/*
 * Animation listener that hides a conversation row's animated view once the animation ends; start
 * and repeat events are ignored.
 */
package com.dalmelin;

import android.view.View;
import android.view.animation.Animation;

class ConversationRowAnimationListener implements Animation.AnimationListener {
    final ConversationRow row;

    ConversationRowAnimationListener(ConversationRow conversationRow) {
        this.row = conversationRow;
    }

    public void onAnimationEnd(Animation animation) {
        // INVISIBLE keeps the view's layout space, unlike GONE, so the row does not shift when the
        // view is hidden.
        ConversationRow.getAnimatedView(this.row).setVisibility(View.INVISIBLE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
