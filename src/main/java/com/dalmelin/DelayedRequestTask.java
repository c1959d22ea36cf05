package com.dalmelin;

class DelayedRequestTask implements Runnable {
    final ServerMessageHandler owner;
    final String tag;
    final com.dalmelin.protocol.ServerRequest request;
    final com.dalmelin.protocol.RequestCallback callback;
    
    DelayedRequestTask(ServerMessageHandler handler, String s, com.dalmelin.protocol.ServerRequest request1, com.dalmelin.protocol.RequestCallback callback1) {
        owner = handler;
        tag = s;
        request = request1;
        callback = callback1;
    }
    
    public void run() {
        try {
            Thread.sleep(300L);
            App.runTask(new ErrorLogTask(this, tag, request.id, request.code, 14, callback));
            return;
        }
        catch(InterruptedException ex) {
            return;
        }
    }
}
