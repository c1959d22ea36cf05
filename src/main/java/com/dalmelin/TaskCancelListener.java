package com.dalmelin;

import android.content.DialogInterface;

class TaskCancelListener implements DialogInterface.OnCancelListener {
   final ImageDownloadTask task;

   TaskCancelListener(ImageDownloadTask task) {
      this.task = task;
   }

   @Override
   public void onCancel(DialogInterface dialog) {
      if(ImageDownloadTask.getProgressDialog(this.task) != null) {
         ImageDownloadTask.getProgressDialog(this.task).dismiss();
      }

      ImageDownloadTask.setProgressDialog(this.task, null);
      this.task.cancel(true);
      if(WebImagePicker.getSearchTask(this.task.picker) == this.task) {
         WebImagePicker.setSearchTask(this.task.picker, (ImageDownloadTask)null);
      }

   }
}
