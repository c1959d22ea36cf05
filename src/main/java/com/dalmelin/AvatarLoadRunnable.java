/*
 * Applies a loaded avatar bitmap to the task's contact info with the large contact drawable and
 * color, unless the task was cancelled before this ran.
 */
package com.dalmelin;

import android.graphics.Bitmap;

class AvatarLoadRunnable implements Runnable {
  AvatarLoadRunnable(ContactInfoLoadTask loadTask, Bitmap bitmap) {
    task = loadTask;
    this.bitmap = bitmap;
  }
  @Override
  public void run() {
    if (!task.isCancelled()) {
      task.contactInfo.setAvatar(bitmap, R.drawable.avatar_contact_large, R.color.avatar_contact_large);
    }
  }
  final Bitmap bitmap;
  final ContactInfoLoadTask task;
}
