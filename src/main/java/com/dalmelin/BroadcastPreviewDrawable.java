/*
 * Draws a wrapped drawable stretched to the full width of a view while keeping its aspect ratio.
 * It reports opacity 0 (PixelFormat.UNKNOWN) and ignores alpha and color filter changes.
 */
package com.dalmelin;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;

class BroadcastPreviewDrawable extends Drawable {
    final BroadcastDetails details;
    final Drawable drawable;
    final View view;

    public int getOpacity() {
        return 0;
    }

    public void setAlpha(int i) {
    }

    public void setColorFilter(ColorFilter colorFilter) {
    }

    BroadcastPreviewDrawable(BroadcastDetails broadcastDetails, Drawable drawable, View view) {
        this.details = broadcastDetails;
        this.drawable = drawable;
        this.view = view;
    }

    public void draw(Canvas canvas) {
        // Height is scaled by the view width over the intrinsic width, using integer division. For
        // example, a 200x100 drawable in a 400-pixel-wide view gets height 100*400/200 = 200.
        int intrinsicHeight = (this.drawable.getIntrinsicHeight() * this.view.getWidth()) / this.drawable.getIntrinsicWidth();
        this.drawable.setBounds(0, 0, this.view.getWidth(), intrinsicHeight);
        this.drawable.draw(canvas);
    }
}
