/*
 * Background runnable that waits 300 ms and then queues an ErrorLogTask carrying the tag, the
 * request's subject and participants, the value 14 and the credential pair.
 */
package com.dalmelin;

class DelayedRequestTask implements Runnable {
    final ServerMessageHandler owner;
    final String tag;
    final com.dalmelin.protocol.ResponseInfo request;
    final com.dalmelin.protocol.CredentialPair callback;
    
    DelayedRequestTask(ServerMessageHandler handler, String s, com.dalmelin.protocol.ResponseInfo request1, com.dalmelin.protocol.CredentialPair callback1) {
        owner = handler;
        tag = s;
        request = request1;
        callback = callback1;
    }
    
    public void run() {
        try {
            Thread.sleep(300L);
            App.runTask(new ErrorLogTask(this, tag, request.subject, request.participants, 14, callback));
            return;
        }
        catch(InterruptedException ex) {
            return;
        }
    }
}
