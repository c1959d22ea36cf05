/*
 * Wraps Gallery so that horizontal fling velocity passes through an optional Interpolation before
 * the normal fling; vertical velocity and both events are passed on unchanged.
 */
package com.dalmelin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class CustomVelocityGallery extends Gallery {
   private Interpolation velocityTransformer;

   public CustomVelocityGallery(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   @Override
   public boolean onFling(MotionEvent firstEvent, MotionEvent secondEvent, float velocityX, float velocityY) {
      float transformedVelocity = velocityX;
      // With no transformer set, velocityX is used as given.
      if(this.velocityTransformer != null) {
         transformedVelocity = this.velocityTransformer.interpolate(velocityX);
      }

      return super.onFling(firstEvent, secondEvent, transformedVelocity, velocityY);
   }

   /**
    * Passing null restores the untransformed fling.
    */
   public void setVelocityTransformer(Interpolation velocityTransformer) {
      this.velocityTransformer = velocityTransformer;
   }
}
