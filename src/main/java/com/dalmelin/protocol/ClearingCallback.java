/*
 * Relays status codes to an optional IntHandler and to the connection's status listener, and runs
 * an optional Runnable on a response without reading its node or text.
 */
package com.dalmelin.protocol;

class ClearingCallback extends ResponseHandler2 {
  final Connection client;
  final Runnable onComplete;
  final IntHandler listener;

  ClearingCallback(Connection connection, Runnable runnable, IntHandler intHandler) {
    client = connection;
    onComplete = runnable;
    listener = intHandler;
  }

  @Override
  public void onStatus(int number) {
    if (listener != null) {
      listener.handle(number);
    }
    // Runs after the optional handler, and runs even when that handler is null.
    Connection.getStatusListener(client).onStatusCode(number);
  }

  @Override
  public void onResponse(ProtocolNode protocolNode, String t) {
    if (onComplete != null) {
      onComplete.run();
    }
  }
}
