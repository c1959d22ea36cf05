/*
 * ShapeDrawable that draws nothing but reports a 16 dp square size, so it takes up icon space
 * without painting anything.
 */
package com.dalmelin;

import android.graphics.Canvas;
import android.graphics.drawable.ShapeDrawable;

class EmptyIconDrawable extends ShapeDrawable {

   final MediaView mediaView;


   EmptyIconDrawable(MediaView mediaView) {
      this.mediaView = mediaView;
   }

   @Override
   public void draw(Canvas canvas) {
   }

   @Override
   public int getIntrinsicHeight() {
      // Example: at a density of 2.0 this is 32 pixels; the int cast drops any fraction.
      return (int)(16.0F * Typography.getInstance().density);
   }

   @Override
   public int getIntrinsicWidth() {
      return (int)(16.0F * Typography.getInstance().density);
   }

   @Override
   public int getOpacity() {
      // 0 is the value of PixelFormat.UNKNOWN.
      return 0;
   }
}
