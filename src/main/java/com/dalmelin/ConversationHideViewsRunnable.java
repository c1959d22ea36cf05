/*
 * Hides a Conversation's overlay and popup views and, when its top bar is showing, hides the bar
 * with a 200 ms slide-up animation. Each view is fetched through Conversation's static accessors
 * and null-checked first, so a view that is absent is simply skipped.
 */
package com.dalmelin;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class ConversationHideViewsRunnable implements Runnable {
    final Conversation conversation;

    ConversationHideViewsRunnable(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void run() {
        if (Conversation.getOverlayView(this.conversation) != null) {
            Conversation.getOverlayView(this.conversation).setVisibility(View.GONE);
        }
        if (Conversation.getPopupView(this.conversation) != null) {
            Conversation.getPopupView(this.conversation).setVisibility(View.GONE);
        }
        // The GONE check stops the slide-out animation from replaying on a bar that is already
        // hidden.
        if (Conversation.getTopBar(this.conversation) != null && Conversation.getTopBar(this.conversation).getVisibility() != View.GONE) {
            // Animate the top bar sliding up out of view
            Conversation.getTopBar(this.conversation).setVisibility(View.GONE);
            // Movement is relative to the bar's own size: y goes from 0 to -1, one full bar height
            // upward, with no horizontal movement.
            final TranslateAnimation hideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.0f);
            hideAnim.setDuration(200L);
            Conversation.getTopBar(this.conversation).startAnimation(hideAnim);
        }
    }
}
