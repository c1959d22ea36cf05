/*
 * Layout callback that asks the call log screen to refresh its header. It is never removed, so it
 * runs after every global layout pass of the view tree.
 */
package com.dalmelin;

import android.view.ViewTreeObserver;

class CallLogLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   final CallLogActivity activity;

   CallLogLayoutListener(CallLogActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onGlobalLayout() {
      CallLogActivity.refreshHeader(this.activity);
   }
}
