/*
 * Animation that fades a QR image view by deleting random entries from its scan-order list as time
 * passes. The number kept shrinks linearly from the matrix's full cell count to zero over the last
 * three quarters of the run, and the final frame clears the list. Each frame invalidates the view
 * so that it redraws.
 */
package com.dalmelin;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class QrFadeAnimation extends Animation   {

    final IdentityVerificationActivity$QrImageView view;

    private QrFadeAnimation(IdentityVerificationActivity$QrImageView view) {
        this.view = view;
    }

    QrFadeAnimation(IdentityVerificationActivity$QrImageView view, CameraPreviewCallback callback) {
        this(view);
    }

    protected void applyTransformation(float interpolatedTime, Transformation t) {
        boolean debug = DialogToastActivity.debugMode;
        float alphaOffset = 0.0f;
        // At the final frame the list is emptied at once instead of by random removal.
        if (interpolatedTime == 1.0f) {
            IdentityVerificationActivity$QrImageView.getScanOrder(this.view).clear();
            if (!debug) {
                this.view.invalidate();
                return;
            }
        }
        if (interpolatedTime > 0.25f) {
            // E.g. at time 0.625 the offset is (0.625 − 0.25) / 0.75 = 0.5, so a 25×25 matrix
            // keeps 312 entries (625 × 0.5 = 312.5, truncated).
            alphaOffset = (interpolatedTime - 0.25f) / 0.75f;
            if (debug) {
                alphaOffset = 0.0f;
            }
        }
        int factor = IdentityVerificationActivity$QrImageView.getMatrix(this.view).getMatrix().getWidth();
        int result = (int) (((float) (factor * IdentityVerificationActivity$QrImageView.getMatrix(this.view).getMatrix().getHeight())) * (1.0f - alphaOffset));
        // Removes random dots until the remaining count matches the fade progress
        while (IdentityVerificationActivity$QrImageView.getScanOrder(this.view).size() > result) {
            // Each pass removes one entry at a random index within the current size until the
            // target count is reached; in debug mode only one entry goes per frame.
            IdentityVerificationActivity$QrImageView.getScanOrder(this.view).remove(IdentityVerificationActivity$QrImageView.getRandom().nextInt(IdentityVerificationActivity$QrImageView.getScanOrder(this.view).size()));
            if (debug) {
                break;
            }
        }
        view.invalidate();
    }
}
