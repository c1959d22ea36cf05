/*
 * Watches touches outside the popup: one landing on the anchor is consumed without closing it, and
 * any other dismisses it.
 */
package com.dalmelin;

import android.view.MotionEvent;
import android.view.View;

/** Closes the emoji popup on a touch outside it, unless the touch is on the popup's anchor (the emoji button). */
class EmojiPopup$PopupTouchListener implements View.OnTouchListener {
    final EmojiPopup popup;
    private final int[] location = new int[2];

    EmojiPopup$PopupTouchListener(EmojiPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Other touches return false, so the popup handles them as usual.
        if (event.getAction() != MotionEvent.ACTION_OUTSIDE) {
            return false;
        }
        View anchor = EmojiPopup.getAnchor(this.popup);
        if (anchor != null) {
            anchor.getLocationOnScreen(this.location);
            // Raw screen coordinates minus the anchor's screen position give a point relative to
            // the anchor, e.g. raw x 130 with the anchor at 100 gives 30, inside if the anchor is
            // wider than 30.
            float x = event.getRawX() - this.location[0];
            float y = event.getRawY() - this.location[1];
            if (x >= 0 && x < anchor.getWidth() && y >= 0 && y < anchor.getHeight()) {
                return true;
            }
        }
        this.popup.dismiss();
        return true;
    }
}
