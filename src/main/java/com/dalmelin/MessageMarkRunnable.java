package com.dalmelin;

import com.dalmelin.protocol.Message;

class MessageMarkRunnable implements Runnable {
   final MediaTranscoder owner;
   final Message message;

   MessageMarkRunnable(MediaTranscoder owner, Message message) {
      this.owner = owner;
      this.message = message;
   }

   @Override
   public void run() {
      App.uploadMedia(this.message, true);
   }
}
