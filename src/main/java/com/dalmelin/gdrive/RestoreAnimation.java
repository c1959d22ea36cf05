/*
 * Android calls applyTransformation once per frame with the interpolated fraction, normally 0 to
 * 1. The fraction is stored on the view through its static setter, and invalidate schedules a
 * redraw at that stage.
 */
package com.dalmelin.gdrive;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/** Drives the restore illustration: each frame hands the animation's progress to the view and redraws it. */
class RestoreAnimation extends Animation {
    final GoogleDriveRestoreAnimationView view;

    RestoreAnimation(GoogleDriveRestoreAnimationView view, Object unused) {
        this.view = view;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        GoogleDriveRestoreAnimationView.setProgress(view, interpolatedTime);
        view.invalidate();
    }
}
