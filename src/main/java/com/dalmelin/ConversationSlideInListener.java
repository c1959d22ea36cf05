/*
 * One-shot global-layout listener that slides the compose area in from below once the bottom panel
 * has a measured height. It moves the compose view, and optionally the list view, up over 250 ms.
 * It then wraps the input layout's background in an InsetWrapperDrawable with a top inset equal to
 * that height. A BackgroundFadeAnimation animates the input layout, and AnimationEndListener2
 * handles its end.
 */
package com.dalmelin;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class ConversationSlideInListener implements ViewTreeObserver.OnGlobalLayoutListener {
   final boolean animate;
   final Conversation conversation;

   ConversationSlideInListener(Conversation conversation, boolean animate) {
      this.conversation = conversation;
      this.animate = animate;
   }

   @Override
   public void onGlobalLayout() {
      // Removing itself first makes this run only once, even though later layout passes fire the
      // same event.
      Conversation.getBottomPanel(this.conversation).getViewTreeObserver().removeGlobalOnLayoutListener(this);
      // Read after layout, so it is the panel's measured height; this is both the slide distance
      // and the background inset.
      int height = Conversation.getBottomPanel(this.conversation).getHeight();
       
      // With height 120, the view starts drawn 120 px lower and slides to its layout position.
      Animation anim = new TranslateAnimation(0.0F, 0.0F, (float)height, 0.0F);
      anim.setDuration(250L);
       
      // The list view and compose view share one animation instance, so both move together.
      if(this.animate) {
         this.conversation.listView.startAnimation(anim);
      }

      Conversation.getComposeView(this.conversation).startAnimation(anim);

      final View inputLayout = this.conversation.findViewById(R.id.input_layout);
      final Drawable inputLayoutBackground = inputLayout.getBackground();
       
      // The instanceof check avoids wrapping an existing wrapper when this runs for a new layout,
      // which would stack insets.
      if(!(inputLayoutBackground instanceof InsetWrapperDrawable)) {
         inputLayout.setBackgroundDrawable(new InsetWrapperDrawable(inputLayoutBackground));
      }

      ((InsetWrapperDrawable)inputLayout.getBackground()).setInsets(0, height, 0, 0);

      anim = new BackgroundFadeAnimation(this, height, inputLayout);
       
      // -1 is Animation.START_ON_FIRST_FRAME, so the fade starts when it is first drawn.
      anim.setStartTime(-1L);
      anim.setDuration(250L);
      anim.setAnimationListener(new AnimationEndListener2(this));
      inputLayout.startAnimation(anim);
   }
}
