package com.dalmelin;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class FontStyleSpan
  extends MetricAffectingSpan
{
  private static void applyFontStyle(Paint paramPaint)
  {
    Typeface localTypeface = paramPaint.getTypeface();
    int j;
    if (localTypeface == null)
    {
      j = 0;
      if (DialogToastActivity.debugMode) {
        j = localTypeface.getStyle();
      }
    }
    else
    {
      j = localTypeface.getStyle();
    }
    Typeface localTypeface1 = Typography.getBoldTypeface();
    // Styles the new typeface lacks are emulated with fake bold and skew.
    int k = j & (localTypeface1.getStyle() ^ 0xFFFFFFFF);
    if ((k & 0x1) != 0) {
      paramPaint.setFakeBoldText(true);
    }
    if ((k & 0x2) != 0) {
      paramPaint.setTextSkewX(-0.25F);
    }
    paramPaint.setTypeface(localTypeface1);
  }
  
  @Override
  public void updateDrawState(TextPaint paramTextPaint)
  {
    applyFontStyle(paramTextPaint);
  }
  
  @Override
  public void updateMeasureState(TextPaint paramTextPaint)
  {
    applyFontStyle(paramTextPaint);
  }
}
