/*
 * Listens for touches on an EmojiPopup. A touch outside the popup dismisses it and consumes the
 * event, and every other event is passed to the popup's picker and left unconsumed.
 */
package com.dalmelin;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener
{
  final EmojiPopup popup;

  PopupTouchListener(EmojiPopup popup1)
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
    EmojiPopup.getPicker(this.popup).dispatchTouch(view, motionevent);
    return false;
  }
}
