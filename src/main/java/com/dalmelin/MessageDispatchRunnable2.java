/*
 * Delivers one queued message to the VoIP router off the main handler and may stop the voice
 * service once no queued work and no call remain.
 */
package com.dalmelin;

import android.os.Message;

import com.dalmelin.messaging.VoipMessageRouter;
import com.lanvedor.Voip;

class MessageDispatchRunnable2 implements Runnable {
   final Message message;
   final VoiceService service;

   MessageDispatchRunnable2(VoiceService service, Message message) {
      this.service = service;
      this.message = message;
   }

   public void run() {
      VoipMessageRouter.route(this.message, this.service);
      // Decrementing after routing keeps the count above zero while this message is being handled;
      // e.g. with a count of 2, only the second runnable to finish can reach the stop check.
      if(VoiceService.getPendingMessageCount().decrementAndGet() == 0 && !Voip.isCallActive()) {
         VoiceService.stopIfIdle(this.service);
      }
   }
}
