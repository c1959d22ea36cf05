/*
 * Debounced click handler that calls CameraActivity.lockControls, but only when the camera view is
 * not busy and no video file is held.
 */
package com.dalmelin.camera;

import android.view.View;

import com.lanvedor.util.DebouncedClickListener;

class RetryClickListener extends DebouncedClickListener {
    
    final CameraActivity activity;
    
    RetryClickListener(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    
    @Override
    public void onDebouncedClick(View v) {
        // Ignore the click while the camera is still working or a recorded file already exists.
        if (CameraActivity.getCameraView(activity).isBusy() || CameraActivity.getVideoFile(activity) != null) {
            return;
        }
        CameraActivity.lockControls(activity);
    }
}
