/*
 * Click handler that stops the app-wide player, marks the popup's chats read, and then finishes
 * the popup activity, in that order.
 */
package com.dalmelin.notification;

import android.view.View;

import com.dalmelin.App;

class StopAndFinishListener implements View.OnClickListener {
   final PopupNotification notification;

   StopAndFinishListener(PopupNotification notification) {
      this.notification = notification;
   }

   @Override
   public void onClick(View view) {
      App.player.stop();
      PopupNotification.markChatsReadOf(this.notification);
      this.notification.finish();
   }
}
