/*
 * Runs a given action once, after the next global layout pass of a view, by removing itself as a
 * listener before the action runs.
 */
package com.lanvedor.util;

import android.view.View;
import android.view.ViewTreeObserver;

final class LayoutCallbackListener implements ViewTreeObserver.OnGlobalLayoutListener {
   final View view;
   final Runnable action;

   LayoutCallbackListener(View view, Runnable action) {
      this.view = view;
      this.action = action;
   }

   @Override
   @SuppressWarnings("deprecation")
   public void onGlobalLayout() {
      // Removed first, so a layout caused by the action cannot call this listener again.
      this.view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      this.action.run();
   }
}
