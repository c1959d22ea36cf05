/*
 * On every global layout, places the emoji popup just below its anchor view, spanning the display
 * width and filling the height left beneath it. It dismisses the popup when less than 128 dp
 * remain.
 */
package com.dalmelin;

import android.view.Display;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{

    KeyboardLayoutListener(EmojiPopupWindow emojiPopup)
    {
        this.popup = emojiPopup;
    }

    @Override
    public void onGlobalLayout()
    {
        // Without an anchor there is nothing to measure, so the layout pass is ignored.
        if(EmojiPopupWindow.getAnchorView(popup) == null)
            return;
        int anchorHeight = EmojiPopupWindow.getAnchorView(popup).getHeight();
        final int anchorPos[] = new int[2];
        EmojiPopupWindow.getAnchorView(popup).getLocationOnScreen(anchorPos);
        int anchorBottom = anchorPos[1] + anchorHeight;
        WindowManager windowManager = EmojiPopupWindow.getHostActivity(popup).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int displayWidth = display.getWidth();
        int displayHeight;
        Typography typography = Typography.getInstance();
        boolean isTooSmall;
        // For example, with density 2 the limit is 256 px; a 1920 px display with the anchor
        // bottom at 1700 leaves 220 px, so the popup is dismissed.
        if((float)(display.getHeight() - anchorBottom) < 128F * typography.density)
            isTooSmall = true;
        else
            isTooSmall = false;
        if(isTooSmall)
        {
            popup.dismiss();
            if(!DialogToastActivity.debugMode)
            {
                displayHeight = 0;
            } else
            {
                displayHeight = display.getHeight() - anchorBottom;
                EmojiPopupWindow.setPopupHeight(popup, displayHeight);
            }
        } else
        {
            displayHeight = display.getHeight() - anchorBottom;
            EmojiPopupWindow.setPopupHeight(popup, displayHeight);
        }
        // update runs on both paths; after a dismissal the height passed is 0 outside debug mode.
        popup.update(0, anchorBottom, displayWidth, displayHeight, true);
    }

    final EmojiPopupWindow popup;
}
