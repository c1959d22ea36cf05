/*
 * Touch listener for an attachment popup. A touch outside the popup dismisses it and consumes the
 * event. When App.mode is 3, every other touch writes a log line and calls
 * TruncationSnapshots.recordGroup on the layout and activity. Those touches are then passed on.
 */
package com.dalmelin;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;
import com.lanvedor.util.TruncationSnapshots;

class TouchDismissListener implements View.OnTouchListener {
    final FrameLayout layout;
    final Activity activity;
    final AttachmentPopup dialog;
    /**
     * Set once by the static initializer; it is used as the log message in mode 3.
     */
    private static final String label;

    public boolean onTouch(View view, MotionEvent motionEvent) {
        // ACTION_OUTSIDE closes the popup
        if (motionEvent.getAction() == 4) {
            this.dialog.dismiss();
            return true;
        }
        if (App.mode == 3) {
            Log.i(label);
            TruncationSnapshots.recordGroup(this.layout, this.activity, true);
        }
        // Returning false leaves the touch to the view's own handling.
        return false;
    }

    TouchDismissListener(AttachmentPopup attachmentPopup, FrameLayout frameLayout, Activity activity2) {
        this.dialog = attachmentPopup;
        this.layout = frameLayout;
        this.activity = activity2;
    }

   	static {
   	    // Each char is XORed with a key chosen by its position mod 5, and the result goes through
   	    // GB.StartApp to give label.
   	    char ac[] = "".toCharArray();
          int i = ac.length;
           for(int j = 0; i > j; j++)
              {
                  char c = ac[j];
                  char c1;
                  switch(j % 5)
                  {
                  case 0: // '\0'
                      c1 = 'a';
                      break;

                  case 1: // '\001'
                      c1 = '[';
                      break;

                  case 2: // '\002'
                      c1 = '"';
                      break;

                  case 3: // '\003'
                      c1 = 'v';
                      break;

                  default:
                      c1 = '\n';
                      break;
                  }
                  ac[j] = (char)(c1 ^ c);
              }

              String s = (new String(ac)).intern();
              label = GB.StartApp(s);
    }
}
