/*
 * Saves the holder's contact first and then reports the change. If the contact has a profile photo
 * whose full photo version differs from the expected value, the new version is sent with flag 2.
 * Otherwise an update is sent for the raw jid, and in debugMode a changed contact gets both.
 */
package com.dalmelin;

class StateRunnable implements Runnable {
  final ProgressUpdateRunnable holder;

  StateRunnable(ProgressUpdateRunnable holder) {
    this.holder = holder;
  }

  @Override
  public void run() {
    boolean changed = false;
    if (holder.target.hasProfilePhoto() && holder.target.fullPhotoVersion != this.holder.expectedValue) {
      changed = true;
    } else {
      changed = false;
    }
    App.contactStore.updateContact(holder.target);
    if(changed) {
        App.sendMessageWithFlags(this.holder.target.rawJid, this.holder.target.fullPhotoVersion, 2);
        if(!DialogToastActivity.debugMode) return;
    }
    App.notifyUpdate(this.holder.target.rawJid);
  }
}
