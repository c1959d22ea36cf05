/*
 * Removes any queued message of type 1 from the owner's handler, then starts an UploadTask on the
 * async executor with the owner, both flags and the owner's migrating state.
 */
package com.dalmelin;

import com.lanvedor.util.AsyncExecutors;

class MessageSendTask
        implements Runnable {
    final UiThreadPostRunnable mess;
    
    MessageSendTask(UiThreadPostRunnable pendingUpload) {
        this.mess = pendingUpload;
    }
    
    @Override
    public void run() {
        MessageStoreRestorer.getHandler(this.mess.owner).removeMessages(1);
        AsyncExecutors.executeTask(new UploadTask(this.mess.owner, this.mess.firstFlag, this.mess.owner.migrating, this.mess.secondFlag), new Object[0]);
    }
}
