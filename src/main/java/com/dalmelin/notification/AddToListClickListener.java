/*
 * On a click, refreshes app state and then adds the popup's current message holder to its
 * viewed-key collection and its current chat rawJid to its chat-JID collection, skipping either
 * one when that current item is null.
 */
package com.dalmelin.notification;

import android.view.View;

import com.dalmelin.App;

class AddToListClickListener implements View.OnClickListener {
   final PopupNotification notification;

   AddToListClickListener(PopupNotification notification) {
      this.notification = notification;
   }

   @Override
   public void onClick(View view) {
      App.refreshState();
      if(PopupNotification.getCurrentMessage(this.notification) != null) {
         PopupNotification.getViewedKeys(this.notification).add(PopupNotification.getCurrentMessage(this.notification).holder);
      }

      if(PopupNotification.getCurrentChat(this.notification) != null) {
         PopupNotification.getChatJids(this.notification).add(PopupNotification.getCurrentChat(this.notification).rawJid);
      }

   }
}
