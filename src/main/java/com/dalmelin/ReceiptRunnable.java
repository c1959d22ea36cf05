/*
 * Acknowledges the target's account and reprocesses the stored message for its request. On a first
 * attempt with a stored message it clears the message's two info fields and, if the jid is among
 * its recipients, resends it, uploading media types and queueing others. A missing message on a
 * first attempt only logs a warning; a retry logs one and records a plaintext-receipt field stats
 * event.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.Jid;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.fieldstats.FieldStatsCode;
import com.lanvedor.fieldstats.FieldStatsEvent;
import com.lanvedor.fieldstats.FieldStatsLogger;
import com.lanvedor.util.Log;

class ReceiptRunnable implements Runnable {
   private static final String[] logStrings = new String[]{GB.StartApp("".intern()), GB.StartApp("".intern()), GB.StartApp("".intern()), GB.StartApp("".intern()), GB.StartApp("".intern()), GB.StartApp("".intern()), GB.StartApp("".intern()), GB.StartApp("".intern()), GB.StartApp("".intern()), GB.StartApp("".intern())};
   final boolean retry;
   final String jid;
   final AccountSyncRunnable target;

   ReceiptRunnable(AccountSyncRunnable target, boolean retry, String jid) {
      this.target = target;
      this.retry = retry;
      this.jid = jid;
   }

   public void run() {
      // With debugMode set, every early return below is skipped and execution runs into the next
      // branch.
      boolean debug = DialogToastActivity.debugMode;
      App.acknowledge(this.target.account);
      MediaAttachment message = App.messageStore.getMessage(this.target.request);
      if(message != null && !this.retry) {
         message.setPrimaryInfo(null);
         message.setSecondaryInfo(null);
         // The jid must be among the recipients for the chat and message title; otherwise nothing
         // is resent.
         if(!App.contactStore.getRecipients(this.target.request.remoteJid, message.title).contains(this.jid)) {
            Log.w(logStrings[0] + this.target.account + logStrings[4] + this.target.request);
            if(!debug) {
               return;
            }
         }

         int type = message.typeCode;
         // Type codes 1, 2 and 3 are uploaded as media; any other type is queued with no delay.
         if(type == 2 || message.typeCode == 1 || message.typeCode == 3) {
            Log.i(logStrings[3] + this.target.request + logStrings[1]);
            App.uploadMedia(message, false);
            if(!debug) {
               return;
            }
         }

         Log.i(logStrings[5] + this.target.request + logStrings[7]);
         App.queueMessage(message, false, 0L);
         if(!debug) {
            return;
         }
      }

      if(!this.retry) {
         Log.w(logStrings[9] + this.target.account + logStrings[6] + this.target.request);
         if(!debug) {
            return;
         }
      }

      Log.w(logStrings[2] + this.target.account + logStrings[8] + this.target.request);
      FieldStatsEvent event = new FieldStatsEvent();
      event.code = (double)FieldStatsCode.PLAINTEXT_RECEIPT.getCode();
      FieldStatsLogger.logEvent(MessageEventHandler.getContext(this.target.owner), event);
   }
}
