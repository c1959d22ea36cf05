package com.dalmelin;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener
{
  final PopupAnchor popup;

  PopupTouchListener(PopupAnchor popup1)
  {
    popup = popup1;
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionevent)
  {
    // ACTION_OUTSIDE
    if (motionevent.getAction() == 4)
    {
      this.popup.dismiss();
      return true;
    }
    PopupAnchor.getPicker(this.popup).dispatchTouch(view, motionevent);
    return false;
  }
}
