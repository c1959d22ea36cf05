/*
 * When a DownloadTask's dialog is cancelled, dismisses and clears its progress dialog and cancels
 * the task with interruption allowed. It clears the picker's search task only if that field still
 * refers to this task.
 */
package com.dalmelin;

import android.content.DialogInterface;

class TaskCancelListener implements DialogInterface.OnCancelListener {
   final DownloadTask task;

   TaskCancelListener(DownloadTask task) {
      this.task = task;
   }

   @Override
   public void onCancel(DialogInterface dialog) {
      if(DownloadTask.getProgressDialog(this.task) != null) {
         DownloadTask.getProgressDialog(this.task).dismiss();
      }

      DownloadTask.setProgressDialog(this.task, null);
      this.task.cancel(true);
      // The identity check stops an older task's cancel from clearing a newer search task.
      if(WebImagePicker.getSearchTask(this.task.picker) == this.task) {
         WebImagePicker.setSearchTask(this.task.picker, null);
      }

   }
}
