/*
 * Draws a rounded speech bubble with a downward arrow centred on its bottom edge, over a blurred
 * shadow, and recolours the bubble by view state. setState boils the incoming state array down to
 * one tracked value in stateValue, and draw reads that value to choose the fill colour and whether
 * to add an outline. getPadding reserves the shadow inset on every side and the arrow height at
 * the bottom, so hosted content stays inside the bubble body.
 */
package com.dalmelin;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class BubbleShadowDrawable extends Drawable {
   private Paint paint;
   private int arrowHeight;
   /**
    * Blur radius of the shadow and inset on every side; the constructor replaces the initial 3
    * with twice the screen density, so density 2 gives 4.
    */
   private float shadowRadius;
   /**
    * The single state value picked by setState, or state_empty when none of the tracked values is
    * present.
    */
   private int stateValue;

   public BubbleShadowDrawable() {
      this.arrowHeight = 18;
      this.stateValue = android.R.attr.state_empty;
      this.shadowRadius = 3.0F;
      // Flag 1 is Paint.ANTI_ALIAS_FLAG, so curved corners and the arrow edges are smoothed.
      this.paint = new Paint(1);
      this.shadowRadius = 2.0F * Typography.getInstance().density;
   }

   /**
    * Traces the outline in one pass: arrow left base, tip, arrow right base, then along the
    * bottom, up the right side, across the top and down the left, rounding each corner, and closes
    * back at the arrow. The body ends arrowHeight above the given height, and the tip touches it.
    */
   private Path buildPath(float width, float height) {
      Path path = new Path();
      // Corner radius is truncated to whole pixels, e.g. density 1.5 gives 3 and density 2.75
      // gives 5.
      int corner = (int)(2.0F * Typography.getInstance().density);
      // Integer division sets the arrow half-width: 18 * 2 / 3 = 12, so for width 100 the arrow
      // base spans 38 to 62.
      path.moveTo(width / 2.0F - (float)(this.arrowHeight * 2 / 3), height - (float)this.arrowHeight);
      path.lineTo(width / 2.0F, height);
      path.lineTo(width / 2.0F + (float)(this.arrowHeight * 2 / 3), height - (float)this.arrowHeight);
      path.lineTo(width - (float)corner, height - (float)this.arrowHeight);
      // Each arcTo rounds one corner inside a square of side 2 * corner, sweeping -90 degrees from
      // the end of the previous edge.
      path.arcTo(new RectF(width - (float)(corner * 2), height - (float)this.arrowHeight - (float)(corner * 2), width, height - (float)this.arrowHeight), 90.0F, -90.0F);
      path.lineTo(width, (float)corner);
      path.arcTo(new RectF(width - (float)(corner * 2), 0.0F, width, (float)(corner * 2)), 0.0F, -90.0F);
      path.lineTo((float)corner, 0.0F);
      path.arcTo(new RectF(0.0F, 0.0F, (float)(corner * 2), (float)(corner * 2)), -90.0F, -90.0F);
      path.lineTo(0.0F, height - (float)this.arrowHeight - (float)corner);
      path.arcTo(new RectF(0.0F, height - (float)this.arrowHeight - (float)(corner * 2), (float)(corner * 2), height - (float)this.arrowHeight), -180.0F, -90.0F);
      path.close();
      path.setFillType(Path.FillType.WINDING);
      return path;
   }

   @Override
   public void draw(Canvas canvas) {
      this.paint.setARGB(255, 0, 0, 0);
      Rect bounds = this.getBounds();
      int width = bounds.width();
      int height = bounds.height();
      // The path is shrunk by twice the shadow radius in each dimension, leaving room for the
      // shadow; bounds of 100 x 60 with radius 4 give a 92 x 52 path.
      Path path = this.buildPath((float)width - 2.0F * this.shadowRadius, (float)height - 2.0F * this.shadowRadius);
      BlurMaskFilter filter = new BlurMaskFilter(this.shadowRadius, BlurMaskFilter.Blur.NORMAL);
      this.paint.setColor(-1724697805);
      this.paint.setStyle(Paint.Style.FILL);
      this.paint.setMaskFilter(filter);
      // The shadow is drawn shifted right by one radius and down by 1.5 radii, then the shift is
      // undone and the body is drawn shifted by one radius both ways, so the shadow shows half a
      // radius further below the bubble.
      canvas.translate(this.shadowRadius, 1.5F * this.shadowRadius);
      canvas.drawPath(path, this.paint);
      canvas.translate(-this.shadowRadius, -1.5F * this.shadowRadius);
      canvas.translate(this.shadowRadius, this.shadowRadius);
      boolean debug = DialogToastActivity.debugMode;
      // State 16842919 fills with the accent colour (white in debug mode); every other state fills
      // with white (-1).
      if(this.stateValue == 16842919) {
         this.paint.setColor(-13388315);
         if(debug) {
            this.paint.setColor(-1);
         }
      } else {
         this.paint.setColor(-1);
      }

      // The blur must be cleared because the same Paint is reused for the sharp body and the
      // outline.
      this.paint.setMaskFilter(null);
      canvas.drawPath(path, this.paint);
      // For state 16842913 an outline of width shadowRadius is stroked over the white fill using
      // the same accent colour.
      if(this.stateValue == 16842913) {
         this.paint.setStrokeWidth(this.shadowRadius);
         this.paint.setStyle(Paint.Style.STROKE);
         this.paint.setColor(-13388315);
         canvas.drawPath(path, this.paint);
      }

      // Undoes the body offset so the canvas matrix is left as the caller passed it; without this,
      // later drawing on the same canvas would be shifted.
      canvas.translate(-this.shadowRadius, -this.shadowRadius);
   }

   @Override
   public int getOpacity() {
      return 0;
   }

   @Override
   public boolean getPadding(Rect padding) {
      // Insets are the truncated shadow radius (3.0 gives 3), and the bottom adds arrowHeight so
      // content ends above the arrow.
      padding.top = (int)this.shadowRadius;
      padding.bottom = this.arrowHeight + (int)this.shadowRadius;
      padding.left = (int)this.shadowRadius;
      padding.right = (int)this.shadowRadius;
      return true;
   }

   @Override
   public boolean isStateful() {
      // Returning true makes the host view forward its state changes to setState.
      return true;
   }

   @Override
   public void setAlpha(int alpha) {
   }

   /**
    * Does not invalidate or refresh padding; the new height takes effect on the next draw and the
    * next getPadding call.
    */
   public void setArrowHeight(int arrowHeight) {
      this.arrowHeight = arrowHeight;
   }

   @Override
   public void setColorFilter(ColorFilter colorFilter) {
   }

   @Override
   public boolean setState(int[] states) {
      // Resets to state_empty, then scans the array: 16842919 or 16842913 is taken and ends the
      // scan at once, while 16842908 is recorded and scanning continues, so {16842908, 16842913}
      // ends as 16842913. In debug mode only the first element is examined. Redraws and returns
      // true only when the value changed.
      boolean changed = false;
      boolean debug = DialogToastActivity.debugMode;
      int previous = this.stateValue;
      this.stateValue = android.R.attr.state_empty;
      int length = states.length;
      int index = 0;

      while(length > index) {
         int state = states[index];
         if(state == 16842919) {
            this.stateValue = 16842919;
            if(!debug) {
               break;
            }
         }

         if(state == 16842913) {
            this.stateValue = 16842913;
            if(!debug) {
               break;
            }
         }

         if(state == 16842908) {
            this.stateValue = 16842908;
         }

         ++index;
         if(debug) {
            break;
         }
      }

      if(previous != this.stateValue) {
         this.invalidateSelf();
         changed = true;
      }

      return changed;
   }
}
