package com.dalmelin.camera;

class HideFocusOverlayRunnable implements Runnable {
   final AutofocusOverlay overlay;

   HideFocusOverlayRunnable(AutofocusOverlay overlay) {
      this.overlay = overlay;
   }

   @Override
   public void run() {
      this.overlay.setVisibility(8);
   }
}
