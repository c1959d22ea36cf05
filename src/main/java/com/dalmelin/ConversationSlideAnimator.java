/*
 * Slides the conversation's slide view out by its own width and slides the panel in from the
 * opposite side, each over 800 ms. App.isNotStopped() sets the direction: when true, the view
 * leaves to the left and the panel enters from the right, and otherwise the reverse.
 */
package com.dalmelin;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class ConversationSlideAnimator implements Runnable
{
    final Conversation conversation;
    
    private ConversationSlideAnimator(Conversation conversation) {
        super();
        this.conversation = conversation;
    }
    
    @Override
    public void run() {
        // The width is read when the runnable runs, so it needs a finished layout; a width of 0
        // gives no visible movement.
        int direction = Conversation.getSlideView(this.conversation).getWidth();
        final TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, (float)(App.isNotStopped() ? (-direction) : direction), Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
        animation.setFillAfter(true);
        animation.setDuration(800L);            
        Conversation.getSlideView(this.conversation).startAnimation(animation);
        Conversation.getSlideView(this.conversation).setVisibility(View.GONE);
        final TranslateAnimation animation2 = new TranslateAnimation(Animation.ABSOLUTE, (float)(App.isNotStopped() ? direction : (-direction)), Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
        animation2.setFillAfter(true);
        animation2.setDuration(800L);            
        Conversation.getSlidePanel(this.conversation).startAnimation(animation2);
    }
}
