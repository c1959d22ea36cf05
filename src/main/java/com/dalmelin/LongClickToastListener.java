/*
 * A long press on a conversation button shows a short toast with the call label, placed just below
 * the pressed view. The toast sits left of the view when its own view can be measured, and right
 * of it otherwise.
 */
package com.dalmelin;

import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.widget.Toast;

class LongClickToastListener implements View.OnLongClickListener {
    final Conversation conversation;

    LongClickToastListener(Conversation conversation2) {
        this.conversation = conversation2;
    }

    public boolean onLongClick(View view) {
        int i;
        Toast make = Toast.makeText(view.getContext(), R.string.call, 0);
        int[] iArr = new int[2];
        Rect rect = new Rect();
        view.getLocationOnScreen(iArr);
        view.getWindowVisibleDisplayFrame(rect);
        // The toast's y is the view's bottom edge on screen, later made relative to the top of the
        // visible window.
        int height = iArr[1] + view.getHeight();
        int i2 = rect.top;
        int i3 = iArr[0];
        if (App.isNotStopped() && make.getView() != null) {  // a text toast has no view of its own from Android 11 on
            Display defaultDisplay = this.conversation.getWindowManager().getDefaultDisplay();
            make.getView().measure(defaultDisplay.getWidth(), defaultDisplay.getHeight());
            // Subtracting the measured toast width puts the toast's right edge at the view's left
            // edge. For example, a view at x 300 and a toast 120 wide give x 180.
            i = i3 - make.getView().getMeasuredWidth();
            if (DialogToastActivity.debugMode) {
                i += view.getWidth();
            }
        } else {
            // Fallback: the toast's left edge goes at the view's right edge.
            i = i3 + view.getWidth();
        }
        // Gravity 51 is TOP|LEFT (48|3), so both offsets count from the top-left corner.
        make.setGravity(51, i, height - i2);
        make.show();
        return true;
    }
}
