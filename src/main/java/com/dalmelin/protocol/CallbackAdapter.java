/*
 * Each of the three callbacks is optional, and a null one drops its event without error.
 * onResponse ignores the node and text it receives and only signals completion.
 */
package com.dalmelin.protocol;

/** Forwards status codes, completion and errors to the given callbacks. */
class CallbackAdapter extends ResponseHandler2 {
  final Connection client;
  final Runnable onComplete;
  final IntHandler listener;
  final ErrorListener errorHandler;

  CallbackAdapter(Connection connection, Runnable runnable, IntHandler intHandler, ErrorListener errorListener) {
    client = connection;
    onComplete = runnable;
    listener = intHandler;
    errorHandler = errorListener;
  }

  @Override
  public void onStatus(int number) {
    // A null handler means status codes are not reported anywhere by this adapter.
    if (listener != null) {
      listener.handle(number);
    }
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
