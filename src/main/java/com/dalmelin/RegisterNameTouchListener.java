/*
 * Gives a TextView pressed-state feedback by recolouring its text when a touch goes down and
 * setting a fixed colour again on up or cancel. It never consumes the event.
 */
package com.dalmelin;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

class RegisterNameTouchListener
implements View.OnTouchListener {
    final RegisterName registerName;

    RegisterNameTouchListener(RegisterName registerName2) {
        this.registerName = registerName2;
    }

    // White text while pressed, original color again on release or cancel
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Actions 0, 1 and 3 are MotionEvent ACTION_DOWN, ACTION_UP and ACTION_CANCEL; moves and
        // any other actions leave the colour unchanged.
        switch (motionEvent.getAction()) {
            case 0:
                ((TextView) view).setTextColor(-1);
                if (DialogToastActivity.debugMode) {
                    break;
                }
                return false;
            case 1:
            case 3:
                break;
            default:
                return false;
        }
        ((TextView) view).setTextColor(-7031883);
        // Returning false leaves the event to the view's own click handling.
        return false;
    }
}
