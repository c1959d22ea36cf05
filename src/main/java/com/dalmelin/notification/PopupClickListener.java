/*
 * A click listener that, on any click on its view, calls PopupNotification.showNextScreenOf on the
 * popup it was built with.
 */
package com.dalmelin.notification;

import android.view.View;

class PopupClickListener implements View.OnClickListener {
   final PopupNotification notification;

   PopupClickListener(PopupNotification notification) {
      this.notification = notification;
   }

   @Override
   public void onClick(View view) {
      PopupNotification.showNextScreenOf(this.notification);
   }
}
