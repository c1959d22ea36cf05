/*
 * Countdown that does nothing on each tick. When it finishes, it removes one web session by key
 * from the store and from the activity's list, then reloads the adapter from all stored entries so
 * the screen matches the store.
 */
package com.dalmelin;

import android.os.CountDownTimer;

class WebSessionsTimer extends CountDownTimer {

   final WebSessionsActivity activity;
   final String key;

   WebSessionsTimer(WebSessionsActivity activity, long millisInFuture, long countDownInterval, String key) {
      super(millisInFuture, countDownInterval);
      this.activity = activity;
      this.key = key;
   }

   @Override
   public void onFinish() {
      SessionManager.deleteEntry(this.key);
      WebSessionsActivity.getSessions(this.activity).remove(this.key);
      // Reloading from getAllEntries rather than from the local list keeps the adapter in step
      // with the store even if the two differ.
      WebSessionsActivity.getAdapter(this.activity).setSessions(SessionManager.getAllEntries());
   }

   @Override
   public void onTick(long millisUntilFinished) {
   }
}
