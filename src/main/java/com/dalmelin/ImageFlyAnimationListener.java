/*
 * One-shot global-layout listener that makes a thumbnail image rise and fade out from a target
 * view. After layout it places the image's intrinsic bounds centred on the target, in coordinates
 * relative to the conversation list view. It then runs a 2 s set that fades, shrinks and moves the
 * image upward, and hands the end of the set to PostAnimationListener.
 */
package com.dalmelin;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

class ImageFlyAnimationListener implements ViewTreeObserver.OnGlobalLayoutListener {

    @Override
    public void onGlobalLayout() {
       // Runs once; intrinsic sizes and screen positions are only meaningful after layout.
       this.image.getViewTreeObserver().removeGlobalOnLayoutListener(this);
       int imageThumbWidth = this.image.getDrawable().getIntrinsicWidth();
       int imageThumbHeight = this.image.getDrawable().getIntrinsicHeight();
       int[] targetLocation = new int[2];
       this.target.getLocationOnScreen(targetLocation);
       int[] listLocation = new int[2];
       this.conversation.listView.getLocationOnScreen(listLocation);
       // Converts the target's screen position to one relative to the list view.
       targetLocation[0] -= listLocation[0];
       targetLocation[1] -= listLocation[1];
       // Centres the thumbnail on the target. With the target at (300, 700) relative to the list,
       // a 100×100 target and a 60×60 thumbnail, the result is (320, 720). Integer division
       // truncates odd differences.
       targetLocation[0] -= (imageThumbWidth-this.target.getWidth())/2;
       targetLocation[1] -= (imageThumbHeight-this.target.getHeight())/2;
       this.image.setVisibility(View.VISIBLE);
       AnimationSet animT=new AnimationSet(true);
       // x stays fixed while y rises by twice the thumbnail height, for example 720 to 600 for a
       // 60 px thumbnail.
       TranslateAnimation transAnim = new TranslateAnimation((float)targetLocation[0], (float)targetLocation[0], (float)targetLocation[1], (float)targetLocation[1]-((float)imageThumbHeight)*2.0f);
       // The target must be an ImageView with a drawable. A 120 px target drawable over a 60 px
       // thumbnail gives scale 2, which shrinks to 1 around the image centre.
       float scale = ((float)((ImageView)this.target).getDrawable().getIntrinsicWidth()) * 1.0f / ((float)imageThumbWidth);
       ScaleAnimation scaleAnim = new ScaleAnimation(scale, 1.0f, scale, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
       AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 0.0f);
       animT.addAnimation(alphaAnimation);
       animT.addAnimation(scaleAnim);
       animT.addAnimation(transAnim);
       // AnimationSet(true) shares the set's interpolator, and the duration set here applies to
       // all three children.
       animT.setDuration(2000L);
       animT.setInterpolator(new DecelerateInterpolator(2.0f));
       animT.setAnimationListener(new PostAnimationListener(this));
       this.image.startAnimation(animT);
    }
    /**
     * Must have a drawable when the listener fires, since its intrinsic size is read.
     */
    final ImageView image;
    final Conversation conversation;
    final View target;
    
    ImageFlyAnimationListener(Conversation conversation, ImageView image, View target) {
          
          this.conversation = conversation;
          this.image = image;
          this.target = target;
    }
}
