/*
 * Puts an inline drawable over a placeholder range of text, sized to the paint's text height, and
 * draws it vertically centered on the line. The static helpers chain insertDrawable to
 * spanDrawableAt to spanDrawable, each returning a new SpannableStringBuilder instead of altering
 * the input. At draw time the span fetches its drawable through a weak-reference cache.
 */
package com.lanvedor.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.gb.atnfas.GB;

import java.lang.ref.WeakReference;

public class DrawableImageSpan extends ImageSpan {
   private static final String key;
   private WeakReference drawableRef;

   static {
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;

      while(length > index) {
         char current = chars[index];
         char mask;
         switch(index % 5) {
         case 0:
            mask = 42;
            break;
         case 1:
            mask = 17;
            break;
         case 2:
            mask = 64;
            break;
         case 3:
            mask = 73;
            break;
         default:
            mask = 22;
         }

         chars[index] = (char)(mask ^ current);
         ++index;
      }

      key = GB.StartApp((new String(chars)).intern());
   }

   public DrawableImageSpan(Drawable drawable) {
      super(drawable);
   }

   public static CharSequence insertDrawable(CharSequence text, Drawable drawable, Paint paint) {
      return spanDrawableAt(text, drawable, paint, key);
   }

   /**
    * The drawable's own bounds are changed, so every user of that drawable instance sees the new
    * size; a zero intrinsic height throws ArithmeticException. Example: a 48x24 drawable at text
    * size 16 gets bounds 32x16.
    */
   public static CharSequence spanDrawable(CharSequence text, Drawable drawable, Paint paint, int start, int end) {
      SpannableStringBuilder builder = new SpannableStringBuilder(text);
      int textSize = (int)paint.getTextSize();
      // Scale the drawable to the text height, keeping its aspect ratio.
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * textSize / drawable.getIntrinsicHeight(), textSize);
      // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge is not covered
      // by the image.
      builder.setSpan(new DrawableImageSpan(drawable), start, end, 33);
      return builder;
   }

   public static CharSequence spanDrawableAt(CharSequence text, Drawable drawable, Paint paint, String placeholder) {
      // The placeholder must occur in text; only its first occurrence is covered.
      int start = TextUtils.indexOf(text, placeholder);
      return spanDrawable(text, drawable, paint, start, placeholder.length() + start);
   }

   /**
    * Reuses the drawable while the weak reference still holds it, and refetches it from
    * getDrawable once it was cleared or never set.
    */
   protected Drawable getCachedDrawable() {
      Object drawable;
      if(this.drawableRef != null) {
         drawable = (Drawable)this.drawableRef.get();
      } else {
         drawable = null;
      }

      if(drawable == null) {
         drawable = this.getDrawable();
         this.drawableRef = new WeakReference(drawable);
      }

      return (Drawable)drawable;
   }

   @Override
   public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
      Drawable drawable = this.getCachedDrawable();
      canvas.save();
      Rect bounds = drawable.getBounds();
      // With ascent -12, descent 4 and a 16-pixel-high drawable the offset is (4 - 12 - 16) / 2 =
      // -12, so the drawable spans y-12 to y+4, the same band as the glyphs.
      Paint.FontMetrics fontMetrics = paint.getFontMetrics();
      // Center the drawable vertically on the text line.
      canvas.translate(x, (fontMetrics.descent + fontMetrics.ascent - (float)bounds.height()) / 2.0F + (float)y);
      drawable.draw(canvas);
      canvas.restore();
   }
}
