package com.dalmelin;

import android.view.animation.Animation;

class ConversationRowAnimationListener implements Animation.AnimationListener {
    final ConversationRow row;

    ConversationRowAnimationListener(ConversationRow conversationRow) {
        this.row = conversationRow;
    }

    public void onAnimationEnd(Animation animation) {
        ConversationRow.getAnimatedView(this.row).setVisibility(4);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
