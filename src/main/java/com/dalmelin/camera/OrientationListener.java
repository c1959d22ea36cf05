/*
 * Watches device orientation events and has the camera layout relayout to the full display size
 * when the display rotation jumps straight between 1 and 3. The angle passed to the event is not
 * used; the display's reported rotation drives the decision. lastOrientation holds the previous
 * reading and starts from the rotation at construction.
 */
package com.dalmelin.camera;

import android.content.Context;
import android.view.OrientationEventListener;

class OrientationListener extends OrientationEventListener {
   final CameraLayout layout;
   int lastOrientation;

   public OrientationListener(CameraLayout layout, Context context) {
      super(context);
      this.layout = layout;
      this.lastOrientation = CameraLayout.getDefaultDisplay(this.layout).getOrientation();
   }

   @Override
   public void onOrientationChanged(int orientation) {
      int cameraOrientation = CameraLayout.getDefaultDisplay(this.layout).getOrientation();
      // A reading of -1 skips the flip check but is still stored below as lastOrientation.
      if (cameraOrientation != -1) {
         // Relayout only on a direct flip between the two landscape orientations
         if (this.lastOrientation == 1 && cameraOrientation == 3 || this.lastOrientation == 3 && cameraOrientation == 1) {
            CameraLayout.relayout(this.layout, cameraOrientation, 0, 0, CameraLayout.getDefaultDisplay(this.layout).getWidth(), CameraLayout.getDefaultDisplay(this.layout).getHeight());
         }
      }

      this.lastOrientation = cameraOrientation;
   }
}
