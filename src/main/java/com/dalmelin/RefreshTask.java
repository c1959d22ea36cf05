/*
 * Calls App.syncManager.refresh(null, false) when run; the result of getApp is discarded.
 */
package com.dalmelin;

class RefreshTask implements Runnable {
  final ServerMessageHandler handler;
  
  RefreshTask(ServerMessageHandler paramServerMessageHandler) {
    this.handler = paramServerMessageHandler;
  }
  
  public void run() {
    ServerMessageHandler.getApp(this.handler);
    App.syncManager.refresh(null, false);
  }
}
