/*
 * Watches the display orientation each time the emoji popup's layout runs, and dismisses the popup
 * when it changes. The dismissal is posted to the popup's anchor view, so it runs after the
 * current layout pass instead of during it.
 */
package com.dalmelin;

import android.content.Context;
import android.widget.RelativeLayout;

class PopupOrientationLayout
  extends RelativeLayout
{
  /**
   * -1 means no layout has run yet, so the first layout records the orientation without
   * dismissing.
   */
  int lastOrientation = -1;
  final EmojiPopup popupWindow;
  
  PopupOrientationLayout(EmojiPopup paramEmojiPopup, Context paramContext)
  {
    super(paramContext);
    this.popupWindow = paramEmojiPopup;
  }
  
  @Override
  protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
    int j = EmojiPopup.getActivity(this.popupWindow).getWindowManager().getDefaultDisplay().getOrientation();
    if ((this.lastOrientation != -1) && (j != this.lastOrientation))
    {
      EmojiPopup.getAnchor(this.popupWindow).post(new EmojiPopupDismisser(this));
    }
    this.lastOrientation = j;
  }
}
