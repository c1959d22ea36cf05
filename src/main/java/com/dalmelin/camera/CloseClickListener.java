/*
 * Debounced click handler that resets the owning camera activity through CameraActivity's static
 * resetCamera helper each time it fires.
 */
package com.dalmelin.camera;

import android.view.View;

import com.lanvedor.util.DebouncedClickListener;

class CloseClickListener extends DebouncedClickListener {
    final CameraActivity activity;

    CloseClickListener(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    
    @Override
    public void onDebouncedClick(View v) {
        CameraActivity.resetCamera(activity);
    }
}
