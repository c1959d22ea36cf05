/*
 * Handler for an integer result that ignores the value and cancels the pending status timeout on
 * the set-status screen.
 */
package com.dalmelin;

import com.dalmelin.protocol.IntHandler;

class SetStatusListener implements IntHandler {
  final SetStatus status;

  SetStatusListener(SetStatus status) {
    this.status = status;
  }

  @Override
  public void handle(int n) {
    SetStatus.accessCancelStatusTimeout(this.status);
  }
}
