/*
 * Forwards every touch on the view to the popup's input controller together with the popup's
 * voice-note button, and returns the controller's result, so the controller decides whether the
 * touch is consumed.
 */
package com.dalmelin.notification;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
   final PopupNotification notification;

   PopupTouchListener(PopupNotification notification) {
      this.notification = notification;
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      return PopupNotification.getInputController(this.notification).handleTouch(PopupNotification.getVoiceNoteButton(this.notification), event);
   }
}
