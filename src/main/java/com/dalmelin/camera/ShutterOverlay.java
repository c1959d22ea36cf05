/*
 * Draws a white flash over the preview that fades out over FLASH_MS. setOn records the start time
 * and asks for a redraw, and onDraw keeps asking for frames until the time has passed.
 */
package com.dalmelin.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;

/** Flashes the camera's preview white for a moment when the shutter releases. */
class ShutterOverlay extends View {
    private static final long FLASH_MS = 200L;
    /**
     * Holds -1 while no flash is running. onDraw sets it back to -1 once the flash is over, so
     * later redraws draw nothing.
     */
    private long flashStart = -1L;

    ShutterOverlay(Context context) {
        super(context);
    }

    /** Starts the flash. */
    void setOn() {
        this.flashStart = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.flashStart < 0) {
            return;
        }
        long elapsed = SystemClock.uptimeMillis() - this.flashStart;
        if (elapsed >= FLASH_MS) {
            this.flashStart = -1L;
            return;
        }
        // The white fades in a straight line from full to nothing; for example, 50 ms in, 255 *
        // 150 / 200 gives an alpha of 191.
        int alpha = (int) (255 * (FLASH_MS - elapsed) / FLASH_MS);
        canvas.drawARGB(alpha, 255, 255, 255);
        // Asks for the next frame so the fade goes on without further calls, until a redraw finds
        // the time used up.
        postInvalidateOnAnimation();
    }
}
