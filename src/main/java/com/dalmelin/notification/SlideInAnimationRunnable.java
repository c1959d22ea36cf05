/*
 * Slides one gallery child into place. The child at the popup's next index from 0 starts half its
 * width to one side and moves to its resting position over getAnimDuration, and keeps its end
 * state afterwards.
 */
package com.dalmelin.notification;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.dalmelin.App;

class SlideInAnimationRunnable implements Runnable {
   final PopupNotification notification;

   SlideInAnimationRunnable(PopupNotification notification) {
      this.notification = notification;
   }

   @Override
   public void run() {
      View child = PopupNotification.getGallery(this.notification).getChildAt(PopupNotification.nextIndexFor(this.notification, 0));
      // The direction follows App.isNotStopped: a child 400 wide starts at -200 when it returns
      // true and at 200 when it returns false.
      Animation animation = new TranslateAnimation((App.isNotStopped() ? 1 : -1) * -child.getWidth() / 2, 0.0F, 0.0F, 0.0F);
      animation.setDuration(PopupNotification.getAnimDuration());
      animation.setFillAfter(true);
      child.startAnimation(animation);
   }
}
