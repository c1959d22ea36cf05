/*
 * Click handler that calls play on the MessageAudioPlayer it was built with; the stored popup
 * reference is not read by the click.
 */
package com.dalmelin.notification;

import android.view.View;

import com.dalmelin.MessageAudioPlayer;

class MediaControlClickListener implements View.OnClickListener {
   final PopupNotification notification;
   final MessageAudioPlayer controller;

   MediaControlClickListener(PopupNotification notification, MessageAudioPlayer controller) {
      this.notification = notification;
      this.controller = controller;
   }

   @Override
   public void onClick(View view) {
      this.controller.play();
   }
}
