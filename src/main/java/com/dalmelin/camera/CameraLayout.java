/*
 * The OrientationListener is created with the layout and is enabled only while the layout is
 * attached to a window, and only if the device can detect orientation. The static helpers
 * getDefaultDisplay and relayout give access to the display and force a new layout pass.
 */
package com.dalmelin.camera;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * The root of the camera screen. A turn of the phone from one landscape side to the other brings no configuration
 * change, so the layout watches for it and lays the screen out again.
 */
class CameraLayout extends FrameLayout {
    private final OrientationListener orientationListener;

    CameraLayout(Context context) {
        super(context);
        this.orientationListener = new OrientationListener(this, context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.orientationListener.canDetectOrientation()) {
            this.orientationListener.enable();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The listener is disabled before the superclass detaches, so no orientation event reaches
        // a detached layout.
        this.orientationListener.disable();
        super.onDetachedFromWindow();
    }

    static Display getDefaultDisplay(CameraLayout layout) {
        return ((WindowManager) layout.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    /** The screen turned to the given rotation: the children are measured and placed again. */
    static void relayout(CameraLayout layout, int rotation, int left, int top, int width, int height) {
        // EXACTLY specs give the children exactly the new size; then they are placed, and a
        // further layout pass is requested.
        layout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        layout.layout(left, top, left + width, top + height);
        layout.requestLayout();
    }
}
