/*
 * Lays out one row of the emoji grid, giving each child an equal share of the row width based on
 * the picker's column count. The row's height is the picker's item size.
 */
package com.dalmelin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

class EmojiAdapterRow
  extends ViewGroup
{
  final EmojiGridAdapter adapter;
  
  EmojiAdapterRow(EmojiGridAdapter adapter, Context context)
  {
    super(context);
    this.adapter = adapter;
  }
  
  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b)
  {
    boolean bool = DialogToastActivity.debugMode;
    // Each child fills the row's full height.
    int i = b - t;
    // The column width stays a float, and each edge is truncated separately, so the rounding
    // spreads across the row. For example, width 90 with 4 columns gives edges 0, 22, 45, 67 and
    // 90, so the widths are 22, 23, 22 and 23.
    float f1 = (float) (r - l) / EmojiPickerPanel.getColumnCount(this.adapter.owner);
    int j = getChildCount();
    for (int k = 0; k < j; k++)
    {
      float f2 = k * f1;
      getChildAt(k).layout((int)f2, 0, (int)(f2 + f1), i);
      if (bool) {
        break;
      }
    }
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    boolean bool = DialogToastActivity.debugMode;
    int i = View.MeasureSpec.getSize(widthMeasureSpec);
    int j = getChildCount();
    float f1 = i / EmojiPickerPanel.getColumnCount(this.adapter.owner);
    for (int k = 0; k < j; k++)
    {
      float f2 = k * f1;
      // Each child gets an exact width between its truncated edges (1073741824 is
      // MeasureSpec.EXACTLY) and an unspecified height (mode 0).
      getChildAt(k).measure(View.MeasureSpec.makeMeasureSpec((int)(f2 + f1) - (int)f2, 1073741824), View.MeasureSpec.makeMeasureSpec(0, 0));
      if (bool) {
        break;
      }
    }
    setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), EmojiPickerPanel.getItemSize(this.adapter.owner));
  }
}
