/*
 * Callbacks for drag start and drag end, scroll position, raw touch events, page changes and the
 * end of a fling.
 */
package com.dalmelin;

import android.view.MotionEvent;

public interface PhotoViewListener 
{
  public void onDragStart();
  
  void onScrollChanged(int position);
  
  void onTouchEvent(MotionEvent event);
  
  public void onDragEnd();
  
  void onPageChanged(int position);
  
  void onFlingEnd();
}
