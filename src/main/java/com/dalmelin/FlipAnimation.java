/*
 * Flips an ImageView through a half turn about its vertical centre axis, swapping in a new image
 * resource after 90 degrees. The Camera is created in initialize, which must run before
 * applyTransformation.
 */
package com.dalmelin;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

public class FlipAnimation extends Animation {
   private ImageView image;
   private Camera camera;
   private boolean flipped;
   private int imageResource;

   FlipAnimation(ImageView image, int imageResource) {
      this.image = image;
      this.imageResource = imageResource;
   }

   protected void applyTransformation(float interpolatedTime, Transformation transformation) {
      float halfTurn = 180.0F;
      super.applyTransformation(interpolatedTime, transformation);
      // The angle runs from 0 to 180 as interpolated time goes from 0 to 1; t = 0.5 gives 90.
      int angle = (int)(halfTurn * interpolatedTime) % 360;
      Matrix matrix = transformation.getMatrix();
      this.camera.save();
      double width = this.image.getWidth();
      double angleValue = (double)angle;
      double pi = 3.141592653589793;
      double degrees = 180.0D;
      // Depth grows with the sine of the angle: 0 at 0 and 180 degrees, the full image width at
      // 90.
      double depth = width * Math.sin(angleValue * pi / degrees);
      this.camera.translate(0.0F, 0.0F, (float)depth);
      if(angle < 90) {
         this.camera.rotateY((float)angle);
         if(DialogToastActivity.debugMode) {
            this.camera.rotateY((float)(angle + 180));
         }
      } else {
         // From 90 on, rotating by angle + 180 (120 becomes 300, the same as -60) shows the face
         // turned toward the viewer instead of mirrored.
         this.camera.rotateY((float)(angle + 180));
      }

      this.camera.getMatrix(matrix);
      this.camera.restore();
      // Shifting the origin to the image centre and back makes the rotation pivot on the centre.
      matrix.preTranslate((float)(-this.image.getWidth() / 2), (float)(-this.image.getHeight() / 2));
      matrix.postTranslate((float)(this.image.getWidth() / 2), (float)(this.image.getHeight() / 2));
      // Past the halfway point the back side is shown, so the image is swapped once.
      if(angle > 90 && !this.flipped) {
         this.flipped = true;
         this.image.setImageResource(this.imageResource);
      }
   }

   public void initialize(int width, int height, int parentWidth, int parentHeight) {
      super.initialize(width, height, parentWidth, parentHeight);
      this.camera = new Camera();
   }
}
