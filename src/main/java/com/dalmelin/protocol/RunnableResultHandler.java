/*
 * Completion handler that ignores the reply's contents and request id. It forwards any status code
 * to an optional listener and runs an optional onDone when a reply arrives.
 */
package com.dalmelin.protocol;

class RunnableResultHandler extends ResponseHandler2
{
  final Runnable onDone;
  final IntHandler listener;
  final Connection owner;

  RunnableResultHandler(Connection owner, Runnable onDone, IntHandler listener)
  {
    this.owner = owner;
    this.onDone = onDone;
    this.listener = listener;
  }


  @Override
  public void onStatus(int status)
  {
    // Either callback may be null, in which case that event is dropped.
    if (this.listener != null)
      this.listener.handle(status);
  }


  @Override
  public void onResponse(ProtocolNode response, String requestId)
  {
    if (this.onDone != null)
      this.onDone.run();
  }
}
