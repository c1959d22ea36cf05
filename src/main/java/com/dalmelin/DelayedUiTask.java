/*
 * Archives all chats using the host's flag, pauses, then posts an ArchiveTitleRunnable to the host
 * activity's UI thread.
 */
package com.dalmelin;

class DelayedUiTask implements Runnable {
   final ChatHistoryDialogClickListener host;

   DelayedUiTask(ChatHistoryDialogClickListener host) {
      this.host = host;
   }

   public void run() {
      App.archiveAllChats(this.host.flag);

      try {
         // Waits 300 ms before the UI update; an interrupt only cuts the wait short.
         Thread.sleep(300L);
      } catch (InterruptedException ignored) {
      }

      this.host.activity.runOnUiThread(new ArchiveTitleRunnable(this));
   }
}
