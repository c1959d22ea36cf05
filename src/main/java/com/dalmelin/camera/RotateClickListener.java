/*
 * Rotates the photo preview a quarter turn clockwise on each click and records the angle in
 * CameraActivity, kept within 0 to 270.
 */
package com.dalmelin.camera;

import android.view.View;

class RotateClickListener
implements View.OnClickListener {
    final CameraActivity activity;

    RotateClickListener(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override
    public void onClick(View view) {
        CameraActivity.setPhotoRotation(this.activity, CameraActivity.getPhotoRotation(this.activity) + 90);
        // The angle wraps at 360, so 270 plus 90 becomes 0.
        if (CameraActivity.getPhotoRotation(this.activity) >= 360) {
            CameraActivity.setPhotoRotation(this.activity, CameraActivity.getPhotoRotation(this.activity) - 360);
        }
        CameraActivity.getPhotoView(this.activity).rotateClockwise();
    }
}
