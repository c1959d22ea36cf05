/*
 * When run, hides the given zoom overlay with GONE, so it also frees its layout space.
 */
package com.dalmelin.camera;

import android.view.View;

class HideZoomOverlayRunnable implements Runnable {
   final ZoomOverlay overlay;

   HideZoomOverlayRunnable(ZoomOverlay overlay) {
      this.overlay = overlay;
   }

   @Override
   public void run() {
      this.overlay.setVisibility(View.GONE);
   }
}
