/*
 * A step interpolator: 0 for input 0 or below and 1 for any positive input, so animations jump
 * straight to their end state.
 */
package com.dalmelin.gallerypicker;

import android.view.animation.Interpolator;

class StepInterpolator implements Interpolator {
   final PreDrawSlideListener owner;

   StepInterpolator(final PreDrawSlideListener owner) {
      this.owner = owner;
   }

   public float getInterpolation(final float input) {
      float output;
      if (input > 0.0f) {
         output = 1.0f;
      } else {
         output = 0.0f;
      }

      return output;
   }
}
