/*
 * Watches device rotation and asks its CameraView to redo surface layout when the camera info
 * orientation changes by an even step. The angle passed in is ignored; the view's own orientation
 * value is read on every event.
 */
package com.dalmelin.camera;

import android.content.Context;
import android.view.OrientationEventListener;

class CameraOrientationWatcher
extends OrientationEventListener {
    final CameraView view;
    private int orientation = -1;

    @Override
    public void enable() {
        super.enable();
        // The baseline is re-read after enabling, so a change that happened while the listener was
        // disabled is not reported.
        this.orientation = CameraView.getCameraInfoOf(this.view).getOrientation();
    }

    @Override
    public void onOrientationChanged(int n) {
        int current = CameraView.getCameraInfoOf(this.view).getOrientation();
        // Only a change by an even amount triggers: 1 to 3 calls surfaceChanged, while 1 to 2 only
        // updates the stored value. A current value of -1 never triggers.
        if (current != -1 && current != this.orientation && Math.abs(this.orientation - current) % 2 == 0) {
            this.view.surfaceChanged(CameraView.getHolderOf(this.view), 0, 0, 0);
        }
        this.orientation = current;
    }

    public CameraOrientationWatcher(CameraView cameraView, Context context) {
        super(context);
        this.view = cameraView;
        this.orientation = CameraView.getCameraInfoOf(cameraView).getOrientation();
    }
}
