/*
 * Animates a view turning about the vertical axis from fromDegrees to toDegrees, pivoting on
 * (centerX, centerY). Along the way it pushes the view back along z by up to depth at the midpoint
 * and returns it to the front by the end. The Camera is created in initialize, so
 * applyTransformation needs initialize to have run first.
 */
package com.lanvedor.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Rotate3dAnimation
  extends Animation
{
  protected final float fromDegrees;
  protected final float toDegrees;
  private final float centerX;
  private final float centerY;
  private final float depth;
  private final boolean reverse;
  private Camera camera;
  
  public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depth, boolean reverse)
  {
    this.fromDegrees = fromDegrees;
    this.toDegrees = toDegrees;
    this.centerX = centerX;
    this.centerY = centerY;
    this.depth = depth;
    this.reverse = reverse;
  }
  
  protected void applyTransformation(float interpolatedTime, Transformation transformation)
  {
    float from = fromDegrees;
    // Linear interpolation: going from 0 to 180 degrees at interpolatedTime 0.5 gives 90.
    float degrees = from + (toDegrees - from) * interpolatedTime;
    float cx = centerX;
    float cy = centerY;
    Camera camera = this.camera;
    Matrix matrix = transformation.getMatrix();
    // save and restore keep each frame's translate and rotate from piling up on the shared Camera.
    camera.save();
    // sin(pi * t) is 0 at t = 0 and t = 1 and 1 at t = 0.5, so the z offset peaks at depth halfway
    // through.
    camera.translate(0.0F, 0.0F, (float)(depth * Math.sin(3.141592653589793D * interpolatedTime)));
    camera.rotateY(degrees);
    camera.getMatrix(matrix);
    camera.restore();
    // The Camera rotates about the origin, so shifting by (-cx, -cy) before the rotation and by
    // (cx, cy) after it moves the pivot to the given centre.
    matrix.preTranslate(-cx, -cy);
    matrix.postTranslate(cx, cy);
  }
  
  public void initialize(int width, int height, int parentWidth, int parentHeight)
  {
    super.initialize(width, height, parentWidth, parentHeight);
    camera = new Camera();
  }
}
