/*
 * Quintic ease-out curve 1 + (t - 1)^5: it maps 0 to 0, 1 to 1, and 0.5 to 0.96875.
 */
package com.dalmelin;

import android.view.animation.Interpolator;

final class DecelerateInterpolator2 implements Interpolator {
   public float getInterpolation(float input) {
      float shifted = input - 1.0F;
      float result = 1.0F + shifted * shifted * shifted * shifted * shifted;
      return result;
   }
}
