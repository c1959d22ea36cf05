/*
 * When run, hides the given autofocus overlay with GONE, so it also stops taking layout space.
 */
package com.dalmelin.camera;

import android.view.View;

class HideFocusOverlayRunnable implements Runnable {
   final AutofocusOverlay overlay;

   HideFocusOverlayRunnable(AutofocusOverlay overlay) {
      this.overlay = overlay;
   }

   @Override
   public void run() {
      this.overlay.setVisibility(View.GONE);
   }
}
