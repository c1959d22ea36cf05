/*
 * Rotates a view from 0 to 360 degrees through Rotate3dAnimation over one second with ease-in-out
 * timing, and it hides a second view while the angle is past the halfway band.
 */
package com.dalmelin;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Transformation;

import com.lanvedor.util.Rotate3dAnimation;

class FlipAnimation2 extends Rotate3dAnimation {
    private boolean flipped;
    final View frontView;
    final View backView;
    final ServiceLinesDialog owner;

    public FlipAnimation2(ServiceLinesDialog serviceLinesDialog, View view, View view2) {
        // Half the width and height are read at construction with integer division, so a view that
        // is not laid out yet gives a pivot of 0; the depth of 200 is scaled by screen density.
        super(0.0f, 360.0f, view.getWidth() / 2, view.getHeight() / 2, Typography.getInstance().density * 200.0f, false);
        this.owner = serviceLinesDialog;
        this.frontView = view;
        this.backView = view2;
        setDuration(1000L);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    @Override
    protected void applyTransformation(float f, Transformation transformation) {
        super.applyTransformation(f, transformation);
        // Current angle in degrees: at f = 0.5 it is 180, which falls in the 91 to 269 band that
        // hides the back view, and the flipped flag makes each visibility change happen once per
        // crossing.
        int i = ((int) (this.fromDegrees + ((this.toDegrees - this.fromDegrees) * f))) % 360;
        // The back view is hidden while it faces away from the viewer
        if (i > 90 && i < 270) {
            if (this.flipped) {
                return;
            }
            this.flipped = true;
            this.backView.setVisibility(View.INVISIBLE);
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        if (this.flipped) {
            this.flipped = false;
            this.backView.setVisibility(View.VISIBLE);
        }
    }
}
