/*
 * Runs HomeActivity's lifecycle release once, just before the view's next draw, then unregisters
 * itself.
 */
package com.dalmelin;

import android.view.View;
import android.view.ViewTreeObserver;

class HomeActivityPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
   final HomeActivity activity;
   final View view;

   HomeActivityPreDrawListener(HomeActivity activity, View view) {
      this.activity = activity;
      this.view = view;
   }

   public boolean onPreDraw() {
      HomeActivity.getLifecycleOf(this.activity).release();
      // Removing itself here keeps later frames from releasing again; returning true lets the
      // current draw go ahead.
      this.view.getViewTreeObserver().removeOnPreDrawListener(this);
      return true;
   }
}
