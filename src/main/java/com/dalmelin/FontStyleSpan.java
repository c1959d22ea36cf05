/*
 * Switches text to the app's bold typeface while keeping the paint's earlier bold and italic. Draw
 * and measure updates both call applyFontStyle, which synthesizes any style the new typeface
 * lacks.
 */
package com.dalmelin;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class FontStyleSpan
  extends MetricAffectingSpan
{
  private static void applyFontStyle(Paint paint)
  {
    Typeface typeface = paint.getTypeface();
    int j;
    if (typeface == null)
    {
      j = 0;
      if (DialogToastActivity.debugMode) {
        j = typeface.getStyle();
      }
    }
    else
    {
      j = typeface.getStyle();
    }
    Typeface boldTypeface = Typography.getBoldTypeface();
    // Styles the new typeface lacks are emulated with fake bold and skew.
    int k = j & (boldTypeface.getStyle() ^ 0xFFFFFFFF);
    if ((k & Typeface.BOLD) != 0) {
      paint.setFakeBoldText(true);
    }
    if ((k & Typeface.ITALIC) != 0) {
      paint.setTextSkewX(-0.25F);
    }
    paint.setTypeface(boldTypeface);
  }
  
  /**
   * Measure and draw apply the same change, so the measured width matches the drawn glyphs.
   */
  @Override
  public void updateDrawState(TextPaint textPaint)
  {
    applyFontStyle(textPaint);
  }
  
  @Override
  public void updateMeasureState(TextPaint textPaint)
  {
    applyFontStyle(textPaint);
  }
}
