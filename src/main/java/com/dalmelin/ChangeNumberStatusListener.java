/*
 * Status callback that ignores the status value it receives and posts empty message 3 to the
 * change-number screen's handler.
 */
package com.dalmelin;

import com.dalmelin.protocol.IntHandler;

class ChangeNumberStatusListener implements IntHandler {
   final ChangeNumber changeNumber;

   ChangeNumberStatusListener(ChangeNumber changeNumber) {
      this.changeNumber = changeNumber;
   }

   @Override
   public void handle(int status) {
      ChangeNumber.getHandler(this.changeNumber).sendEmptyMessage(3);
   }
}
