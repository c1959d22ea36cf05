/*
 * Hides the verification result image: it is set to gone and then plays a shrink-and-fade
 * animation.
 */
package com.dalmelin;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

class ResultHideAnimator implements Runnable {
   final IdentityVerificationActivity activity;

   ResultHideAnimator(IdentityVerificationActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      ImageView result = (ImageView)this.activity.findViewById(R.id.result);
      result.setVisibility(View.GONE);
      AnimationSet set = new AnimationSet(true);
      // Shrinks from full size to nothing around the image centre (type 1 is RELATIVE_TO_SELF)
      // while fading out. The set accelerates and lasts the platform's medium animation time.
      ScaleAnimation scale = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, 1, 0.5F, 1, 0.5F);
      AlphaAnimation fade = new AlphaAnimation(1.0F, 0.0F);
      set.addAnimation(scale);
      set.addAnimation(fade);
      set.setInterpolator(new AccelerateInterpolator());
      set.setDuration((long)this.activity.getResources().getInteger(android.R.integer.config_mediumAnimTime));
      result.startAnimation(set);
   }
}
