/*
 * Touch listener that passes every touch event on its view to QuickContactActivity.handleTouch. It
 * returns true, so the event counts as consumed and the view's own touch handling does not run.
 */
package com.dalmelin;

import android.view.MotionEvent;
import android.view.View;

class QuickContactTouchListener implements View.OnTouchListener {
    final QuickContactActivity activity;

    QuickContactTouchListener(QuickContactActivity quickContactActivity) {
        this.activity = quickContactActivity;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        QuickContactActivity.handleTouch(this.activity);
        return true;
    }
}
