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
  
  public InsetWrapperDrawable(Drawable paramDrawable) {
    super(paramDrawable);
  }
  
  public void draw(Canvas paramCanvas) {
    Rect rect = getBounds();
    getWrappedDrawable().setBounds(rect.left + this.left, rect.top + this.top, rect.right - this.right, rect.bottom - this.bottom);
    getWrappedDrawable().draw(paramCanvas);
  }
  
  void setInsets(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
    this.left = paramInt1;
    this.top = paramInt2;
    this.right = paramInt3;
    this.bottom = paramInt4;
    invalidateSelf();
  }
}
