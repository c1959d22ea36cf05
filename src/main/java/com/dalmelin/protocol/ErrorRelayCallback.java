package com.dalmelin.protocol;

/** Forwards status codes, completion and errors to the given callbacks and reports each status with its tag to the connection. */
class ErrorRelayCallback extends ResponseHandler2 {
  final Connection client;
  final String tag;
  final IntHandler listener;
  final Runnable onComplete;
  final ErrorListener errorHandler;

  ErrorRelayCallback(Connection connection, Runnable runnable, IntHandler intHandler, String string, ErrorListener errorListener) {
    client = connection;
    onComplete = runnable;
    listener = intHandler;
    tag = string;
    errorHandler = errorListener;
  }

  @Override
  public void onStatus(int number) {
    if (listener != null) {
      listener.handle(number);
    }
    Connection.getStatusListener(client).onStatusMessage(number, tag);
  }

  @Override
  public void onResponse(ProtocolNode protocolNode, String t) {
    if (onComplete != null) {
      onComplete.run();
    }
  }

  @Override
  public void onError(Exception pe) {
    if (errorHandler != null) {
      errorHandler.onError(pe);
    }
  }
}
