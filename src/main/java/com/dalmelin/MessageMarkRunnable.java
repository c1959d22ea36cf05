/*
 * Runnable that calls App.uploadMedia on its message with true; run() uses only message and never
 * reads the owner field.
 */
package com.dalmelin;

import com.dalmelin.protocol.MediaAttachment;

class MessageMarkRunnable implements Runnable {
   final AudioLoader owner;
   final MediaAttachment message;

   MessageMarkRunnable(AudioLoader owner, MediaAttachment message) {
      this.owner = owner;
      this.message = message;
   }

   @Override
   public void run() {
      App.uploadMedia(this.message, true);
   }
}
