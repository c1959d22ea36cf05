/*
 * Turns a press in the emoji picker into repeated actions. Touching down fires the listener's
 * onRepeat once and schedules handler message 0, and lifting or cancelling removes that pending
 * message.
 */
package com.dalmelin;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * onTouch for emoji and media selector
 *
 */
class RepeatTouchListener implements View.OnTouchListener {

    final EmojiPickerPanel owner;
    final Handler handler;

    RepeatTouchListener(EmojiPickerPanel ownere, Handler handler) {
        owner = ownere;
        this.handler = handler;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        switch (motionEvent.getAction()) {
            // Action 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL.
            case 0:
                if (EmojiPickerPanel.getListener(owner) != null) {
                    EmojiPickerPanel.getListener(owner).onRepeat();
                    handler.sendEmptyMessageDelayed(0, EmojiPickerPanel.getRepeatTimeout());

                }
                break;
            case 1:
            case 3:
                handler.removeMessages(0);
                break;
            default:
                break;
        }
        // Returning false leaves the touch unconsumed, so the view's own handling still runs.
        return false;
    }

}
