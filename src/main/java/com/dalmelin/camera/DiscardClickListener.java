/*
 * Debounced click handler that deletes the activity's current video file and then resets the
 * camera through CameraActivity's static helpers, so the reset runs after the file is gone.
 */
package com.dalmelin.camera;

import android.view.View;

import com.lanvedor.util.DebouncedClickListener;

class DiscardClickListener extends DebouncedClickListener {
    final CameraActivity activity;

    DiscardClickListener(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    
    @Override
    public void onDebouncedClick(View v) {
        CameraActivity.getVideoFile(activity).delete();
        CameraActivity.resetCamera(activity);
    }
}
