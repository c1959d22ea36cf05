/*
 * Adapts the IntHandler interface to LogMessageHelper by passing each received int unchanged to
 * logInfo; the stored ReplyRouter takes no part in that call.
 */
package com.dalmelin.messaging;

import com.dalmelin.LogMessageHelper;
import com.dalmelin.protocol.IntHandler;

class ProgressCallback implements IntHandler {
   final LogMessageHelper listener;
   final ReplyRouter service;

   ProgressCallback(ReplyRouter service, LogMessageHelper listener) {
      this.service = service;
      this.listener = listener;
   }

   @Override
   public void handle(int value) {
      this.listener.logInfo(value);
   }
}
