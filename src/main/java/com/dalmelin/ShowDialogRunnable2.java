/*
 * Drops any queued what-1 messages on MessageStoreRestorer's handler, then shows dialog 201 on its
 * activity.
 */
package com.dalmelin;

class ShowDialogRunnable2 implements Runnable {
   final UiThreadLogTask owner;

   ShowDialogRunnable2(UiThreadLogTask task) {
      this.owner = task;
   }

   @Override
   public void run() {
      MessageStoreRestorer.getHandler(this.owner.owner).removeMessages(1);
      MessageStoreRestorer.getActivity(this.owner.owner).showDialog(201);
   }
}
