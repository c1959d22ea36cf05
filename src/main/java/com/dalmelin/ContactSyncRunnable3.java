/*
 * Clears missed-call notifications, notifies the app's listeners and then dismisses the owning
 * runnable's dialog, so the dialog stays up until both earlier steps return.
 */
package com.dalmelin;

class ContactSyncRunnable3 implements Runnable {
  ContactSyncRunnable3(ProgressDismissRunnable progressRunnable) {
    owner = progressRunnable;
  }
  @Override
  public void run() {
    com.dalmelin.notification.MissedCallNotifier.getInstance().clearMissedCalls();
    App.notifyListeners();
    owner.dialog.dismiss();
  }
  final ProgressDismissRunnable owner;
}
