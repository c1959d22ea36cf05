package com.dalmelin.camera;

class HideZoomOverlayRunnable implements Runnable {
   final ZoomOverlay overlay;

   HideZoomOverlayRunnable(ZoomOverlay overlay) {
      this.overlay = overlay;
   }

   @Override
   public void run() {
      this.overlay.setVisibility(8);
   }
}
