/*
 * Drawable span whose reported width is the drawable's right edge plus a configured padding.
 * Unless fixedHeight is set, it also enlarges the line's font metrics so the drawable fits. The
 * stored font metrics serve as the baseline, and any shortfall between the drawable's height and
 * their descent-to-ascent span is added in full above and below. Drawing is left to the
 * superclass.
 */
package com.dalmelin;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class FontMetricsDrawableSpan extends com.lanvedor.util.CachedDrawableSpan {
   private boolean fixedHeight;
   private Paint.FontMetricsInt fontMetrics;
   private int verticalAlign = -1;

   public FontMetricsDrawableSpan(Drawable drawable, Paint.FontMetricsInt fontMetrics) {
      super(drawable);
      this.fontMetrics = fontMetrics;
   }

   public void setVerticalAlign(int verticalAlign) {
   
		this.verticalAlign = verticalAlign;
	   
   }

   /**
    * When true, getSize leaves the caller's metrics untouched, so the drawable never grows the
    * line.
    */
   public void setFixedHeight(boolean fixedHeight) {
      this.fixedHeight = fixedHeight;
   }

   @Override
   public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
      super.draw(canvas, text, start, end, x, top, y, bottom, paint);
   }

   @Override
   public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt metrics) {
      Rect bounds = this.getCachedDrawable().getBounds();
      if(metrics != null && !this.fixedHeight) {
         // Ascent is negative, so descent minus ascent is the text height. For example, with
         // ascent -20, descent 5 and a 40 px drawable, extra is 15. The metrics become ascent -35
         // and descent 20.
         int extra = Math.max(0, bounds.height() - this.fontMetrics.descent + this.fontMetrics.ascent);
         metrics.ascent = this.fontMetrics.ascent - extra;
         metrics.descent = this.fontMetrics.descent + extra;
         metrics.top = this.fontMetrics.top - extra;
         metrics.bottom = this.fontMetrics.bottom + extra;
      }

      // Width uses bounds.right, not width(), so a nonzero left bound also adds to it.
      return bounds.right + (int)AppConfig2.getInstance().spanPadding;
   }
}
