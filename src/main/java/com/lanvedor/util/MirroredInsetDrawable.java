/*
 * Wraps a drawable with zero inset and can draw it mirrored left to right, swapping left and right
 * padding to match so the surrounding layout lines up with the flipped content.
 */
package com.lanvedor.util;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.support.annotation.NonNull;

import com.dalmelin.App;

public class MirroredInsetDrawable extends InsetDrawable {
   boolean mirrored;

   public MirroredInsetDrawable(Drawable drawable) {
      this(drawable, !App.isNotStopped());
   }

   public MirroredInsetDrawable(Drawable drawable, boolean mirrored) {
      super(drawable, 0);
      this.mirrored = mirrored;
   }

   @Override
   public void draw(@NonNull Canvas canvas) {
      if(!this.mirrored) {
         super.draw(canvas);
         if(Log.forceConsole == 0) {
            return;
         }
      }

      canvas.save();
      // Flip horizontally around the center of the bounds.
      canvas.scale(-1.0F, 1.0F, this.getBounds().exactCenterX(), 0.0F);
      super.draw(canvas);
      canvas.restore();
   }

   @Override
   public boolean getPadding(Rect padding) {
      boolean hasPadding = super.getPadding(padding);
      // Example: padding left 4, right 10 becomes left 10, right 4; the wrapped drawable's return
      // value is passed on unchanged.
      if(this.mirrored) {
         int right = padding.right;
         padding.right = padding.left;
         padding.left = right;
      }

      return hasPadding;
   }
}
