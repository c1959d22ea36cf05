/*
 * Click handler that delegates to PopupNotification.sendMessageOf for the popup it was built with.
 */
package com.dalmelin.notification;

import android.view.View;

class PopupClickListener2 implements View.OnClickListener {
   final PopupNotification notification;

   PopupClickListener2(PopupNotification notification) {
      this.notification = notification;
   }

   @Override
   public void onClick(View view) {
      PopupNotification.sendMessageOf(this.notification);
   }
}
