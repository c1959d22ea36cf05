/*
 * A TextView subclass that only passes its constructors on; the three-argument form calls the
 * four-argument super with a style resource of 0.
 */
package com.dalmelin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DividerView
  extends TextView
{
  public DividerView(Context context)
  {
    super(context);
  }
  
  public DividerView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public DividerView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle, 0);
  }
}
