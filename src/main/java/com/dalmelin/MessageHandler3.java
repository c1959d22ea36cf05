/*
 * Handler on a given looper that relays message events to the sender's observer and tracker,
 * chosen by msg.what from 3 to 7; tracker state is keyed by the message's remote JID.
 */
package com.dalmelin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalmelin.protocol.MediaAttachment;

class MessageHandler3 extends Handler {
   final MessageSender owner;

   MessageHandler3(MessageSender owner, Looper looper) {
      super(looper);
      this.owner = owner;
   }

   // While ContactRecord.flag is set, each case continues into the next one.
   public void handleMessage(Message msg) {
      // Read once, so one flag value governs the whole dispatch; with flag 0 each case stops after
      // its own work.
      int flag = ContactRecord.flag;
      MediaAttachment message = (MediaAttachment)msg.obj;
      // Codes outside 3 to 7 are ignored.
      switch(msg.what) {
      case 3:
         MessageSender.getObserver(this.owner).onMessage(message);
         if(flag == 0) {
            return;
         }
      case 4:
         MessageSender.getTracker(this.owner).markActive(message.holder.remoteJid);
         MessageSender.getObserver(this.owner).onMessageUpdate(message, msg.arg1);
         if(flag == 0) {
            return;
         }
      case 5:
         MessageSender.getObserver(this.owner).onMessageUpdate(message, msg.arg1);
         MessageSender.getTracker(this.owner).markDone(message.holder.remoteJid);
         if(flag == 0) {
            return;
         }
      case 6:
         MessageSender.getTracker(this.owner).setActive(message.holder.remoteJid, false);
         if(flag == 0) {
            return;
         }
      case 7:
         MessageSender.getObserver(this.owner).onIdle();
      }
   }
}
