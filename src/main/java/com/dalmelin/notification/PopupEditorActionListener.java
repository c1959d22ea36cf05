/*
 * An editor action listener for a TextView on the popup: the send action calls
 * PopupNotification.sendMessageOf on the owning popup and reports the event as handled, while
 * every other action returns false so default handling continues.
 */
package com.dalmelin.notification;

import android.view.KeyEvent;
import android.widget.TextView;

class PopupEditorActionListener implements TextView.OnEditorActionListener {
   final PopupNotification notification;

   PopupEditorActionListener(PopupNotification notification) {
      this.notification = notification;
   }

   @Override
   public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      // 4 is EditorInfo.IME_ACTION_SEND
      if (actionId == 4) {
         PopupNotification.sendMessageOf(this.notification);
         return true;
      } else {
         return false;
      }
   }
}
