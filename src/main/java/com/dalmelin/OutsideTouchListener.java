/*
 * Routes touches that reach the emoji popup. A touch inside the anchor view marks the popup as
 * shown. A touch in the emoji button's vertical band is consumed. Any other touch is passed to the
 * popup's adapter. The location array is reused between calls.
 */
package com.dalmelin;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener {
    final EmojiPopupWindow owner;
    int[] location;

    OutsideTouchListener(EmojiPopupWindow popupWindow) {
        owner = popupWindow;
        location = new int[2];
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean result = false;
        int screenX = (int) motionEvent.getX();
        int screenY = (int) motionEvent.getY();
        // The touch is converted to screen coordinates: a view at screen (0, 800) touched at (50,
        // 20) gives (50, 820).
        view.getLocationOnScreen(location);
        screenX += location[0];
        screenY += location[1];
        EmojiPopupWindow.getAnchorView(owner).getLocationOnScreen(location);
        int anchorX = screenX - location[0];
        int anchorY = screenY - location[1];
        // An anchor at screen y 700 with height 200 gives anchorY 120, which lies inside the
        // anchor.
        if (anchorX < 0 || anchorX >= EmojiPopupWindow.getAnchorView(owner).getWidth() || anchorY < 0 || anchorY >= EmojiPopupWindow.getAnchorView(owner).getHeight()) {
            EmojiPopupWindow.getEmojiButton(owner).getLocationOnScreen(location);
            // Only the vertical position is checked against the emoji button, so any x within that
            // row counts as a hit.
            int lastAnchorScreenY = screenY - location[1];
            if (lastAnchorScreenY < 0 || lastAnchorScreenY >= EmojiPopupWindow.getEmojiButton(owner).getHeight()) {
                EmojiPopupWindow.getAdapter(owner).dispatchTouch(view, motionEvent);
            } else {
                result = true;
            }
        } else {
            EmojiPopupWindow.setShown(owner, true);
        }
        // This is false except when the touch falls in the emoji button's band.
        return result;
    }
}
