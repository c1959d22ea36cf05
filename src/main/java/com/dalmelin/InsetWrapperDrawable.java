/*
 * Draws a wrapped drawable shrunk by per-side insets inside this drawable's bounds. setInsets
 * stores the four values and invalidates, so the next draw applies them.
 */
package com.dalmelin;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.graphics.drawable.DrawableWrapper;

class InsetWrapperDrawable extends DrawableWrapper {
  int bottom;
  
  int left;
  
  int right;
  
  int top;
  
  public InsetWrapperDrawable(Drawable drawable) {
    super(drawable);
  }
  
  public void draw(Canvas canvas) {
    Rect rect = getBounds();
    // Child bounds are recomputed on every draw. For example, bounds 0,0,100,50 with all insets at
    // 5 draw the child at 5,5,95,45.
    getWrappedDrawable().setBounds(rect.left + this.left, rect.top + this.top, rect.right - this.right, rect.bottom - this.bottom);
    getWrappedDrawable().draw(canvas);
  }
  
  void setInsets(int left, int top, int right, int bottom) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
    invalidateSelf();
  }
}
