/*
 * A Runnable that, when run, cancels the notification with id 1 through NotificationManagerCompat
 * obtained from the application context.
 */
package com.dalmelin.notification;

import android.support.v4.app.NotificationManagerCompat;

import com.dalmelin.App;

class NotificationCanceler implements Runnable {
   final NotificationDispatcher controller;

   NotificationCanceler(NotificationDispatcher controller) {
      this.controller = controller;
   }

   @Override
   public void run() {
      NotificationManagerCompat.from(App.getApplication()).cancel(1);
   }
}
