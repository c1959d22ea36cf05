/*
 * Each animation frame passes its interpolated time to QrEducationView.setProgress and then
 * invalidates the view, so it redraws at that progress; the tag argument is not kept.
 */
package com.dalmelin.qrcode;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/** Runs the education view's drawing from start to end: each step hands it its progress and redraws it. */
class QrEducationAnimation extends Animation {
    final QrEducationView view;

    QrEducationAnimation(QrEducationView view, AccessTag tag) {
        this.view = view;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        QrEducationView.setProgress(this.view, interpolatedTime);
        this.view.invalidate();
    }
}
