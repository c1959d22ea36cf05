/*
 * Animation that applies no transform of its own. Each frame it invalidates only the centred
 * square of the overlay whose side is three quarters of the overlay's shorter side.
 */
package com.dalmelin.qrcode;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class OverlayAnimation extends Animation {
    final QrCodeOverlay overlay;

    private OverlayAnimation(QrCodeOverlay qrCodeOverlay) {
        this.overlay = qrCodeOverlay;
    }

    OverlayAnimation(QrCodeOverlay qrCodeOverlay, OverlayAnimationTag tag) {
        this(qrCodeOverlay);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        int width = this.overlay.getWidth();
        int height = this.overlay.getHeight();
        // A 400x600 overlay gives a side of 300, left 50 and top 150, so 50,150 to 350,450 is
        // invalidated; width is reused to hold the top offset.
        int min = (Math.min(width, height) * 3) / 4;
        int i = (width - min) / 2;
        width = (height - min) / 2;
        this.overlay.invalidate(i, width, min + i, min + width);
    }
}
