/*
 * Pulses a row of dots one after another while a restore dialog is at step 1. The first run builds
 * one animation per dot. Each run restarts the current dot's animation, moves index on cyclically
 * and reposts itself on the dialog's handler. Once the dialog's step is no longer 1, it stops
 * rescheduling itself.
 */
package com.dalmelin;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

class ButtonAnimationRunnable implements Runnable {
   private Animation[] animations;
   private int index;
   final RestoreBackupDialog host;

   ButtonAnimationRunnable(RestoreBackupDialog host) {
      this.host = host;
      byte initialIndex = 0;
      this.index = initialIndex;
   }

   @Override
   public void run() {
      boolean debugMode = DialogToastActivity.debugMode;
      if(this.animations == null) {
         this.animations = new Animation[RestoreBackupDialog.getDotIds(this.host).length];

         for(int i = 0; i < RestoreBackupDialog.getDots(this.host).length; ++i) {
            // Each dot gets its own set, fading from full to half alpha while shrinking from 1.2x
            // to normal size around its centre over 400 ms, and it stays at the end state.
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(new AlphaAnimation(1.0F, 0.5F));
            set.addAnimation(new ScaleAnimation(1.2F, 1.0F, 1.2F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F));
            this.animations[i] = set;
            this.animations[i].setDuration(400L);
            this.animations[i].setFillAfter(true);
            if(debugMode) {
               break;
            }
         }
      }

      if(RestoreBackupDialog.getStep(this.host) == 1) {
         if(this.index < RestoreBackupDialog.getDots(this.host).length) {
            this.animations[this.index].reset();
            RestoreBackupDialog.getDots(this.host)[this.index].startAnimation(this.animations[this.index]);
         }

         // Example with 4 dots: index runs 0, 1, 2, 3, 0. The wrap back to 0 makes the next delay
         // 100 + 700 = 800 ms instead of 100 ms.
         this.index = (this.index + 1) % RestoreBackupDialog.getDots(this.host).length;
         // pause longer after the last dot before starting over
         RestoreBackupDialog.getHandler(this.host).postDelayed(this, (long)('\u0064' + (this.index == 0?700:0)));
      }

   }
}
