/*
 * Runs once after the next layout of a conversation view. It unwraps an InsetWrapperDrawable
 * background, pins the list container, and the list too when keepLayout is set, at an untranslated
 * position. It then resets the scroll offset to 0.
 */
package com.dalmelin;

import android.graphics.drawable.Drawable;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class LayoutBackgroundListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ConversationAnimationListener holder;

    LayoutBackgroundListener(ConversationAnimationListener holder) {
        this.holder = holder;
    }

    public void onGlobalLayout() {
        // Global layout fires after every layout pass, so the listener removes itself first to run
        // only once.
        this.holder.view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        Drawable background = this.holder.view.getBackground();
        if (background instanceof InsetWrapperDrawable) {
            this.holder.view.setBackgroundDrawable(((InsetWrapperDrawable) background).getWrappedDrawable());
        }
        // A zero-length translate that fills before and after holds the views at their normal
        // place. startAnimation also replaces any animation still applied.
        Animation anim = new TranslateAnimation(0.0f, 0.0f, 0.0f, 0.0f);
        anim.setDuration(0);
        anim.setFillBefore(true);
        anim.setFillAfter(true);
        Conversation.getListContainer(this.holder.conversation).startAnimation(anim);
        if (this.holder.keepLayout) {
            this.holder.conversation.listView.startAnimation(anim);
        }
        Conversation.setScrollOffset(this.holder.conversation, 0);
    }
}
