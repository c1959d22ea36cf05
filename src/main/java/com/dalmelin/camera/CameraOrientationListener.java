/*
 * Maps raw device angles in degrees to a quadrant index from 0 to 3. The latest result is kept in
 * the public orientation field.
 */
package com.dalmelin.camera;

import android.content.Context;
import android.view.OrientationEventListener;

public class CameraOrientationListener
extends OrientationEventListener {
    final CameraActivity activity;
    public int orientation;

    @Override
    public void onOrientationChanged(int n) {
        int legacyMode = CameraActivity.branchFlag;
        // Angles within 30 degrees of 0, 90, 180 or 270 map to 0 through 3. The 30-degree gaps
        // between those bands leave -1, so 45 gives -1 and 100 gives 1.
        int quadrant = -1;
        if (n >= 330 || n < 30) {
            quadrant = 0;
            // When branchFlag is nonzero the remaining range checks still run. The ranges do not
            // overlap, so the stored quadrant comes out the same.
            if (legacyMode == 0) {
                this.orientation = quadrant;
                return;
            }
        }
        if (n >= 60 && n < 120) {
            quadrant = 1;
            if (legacyMode == 0) {
                this.orientation = quadrant;
                return;
            }
        }
        if (n >= 150 && n < 210) {
            quadrant = 2;
            if (legacyMode == 0) {
                this.orientation = quadrant;
                return;
            }
        }
        if (n >= 240 && n < 300) {
            quadrant = 3;
        }
        this.orientation = quadrant;
    }

    public CameraOrientationListener(CameraActivity cameraActivity, Context context) {
        super(context);
        // -1 means that no angle has been classified yet.
        this.orientation = -1;
        this.activity = cameraActivity;
    }
}
