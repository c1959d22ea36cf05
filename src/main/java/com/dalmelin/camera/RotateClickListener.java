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
        CameraActivity.setRotation(this.activity, CameraActivity.getRotation2(this.activity) + 90);
        if (CameraActivity.getRotation2(this.activity) >= 360) {
            CameraActivity.setRotation(this.activity, CameraActivity.getRotation2(this.activity) - 360);
        }
        CameraActivity.getPhotoView(this.activity).refresh();
    }
}
