/*
 * Draws an audio wave form as a polyline across the view. update stores the latest sample buffer
 * and asks for a redraw, and onDraw turns adjacent samples into line segments that span the full
 * width. setColor sets the line colour; the stroke width is fixed at creation.
 */
package com.dalmelin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/** Draws the wave form of the audio that an audio row plays, as the player's visualizer captures it. */
class WaveformVisualizerView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private byte[] waveform;
    private float[] points;

    WaveformVisualizerView(Context context) {
        super(context);
        // One density-independent pixel wide, so the line looks the same on every screen density.
        this.paint.setStrokeWidth(1f * getResources().getDisplayMetrics().density);
    }

    void setColor(int color) {
        this.paint.setColor(color);
        invalidate();
    }

    /** The latest captured samples, unsigned 8 bit with 128 as silence. */
    void update(byte[] waveform) {
        this.waveform = waveform;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At least two samples are needed to draw one segment.
        if (this.waveform == null || this.waveform.length < 2) {
            return;
        }
        // For example, 5 samples give 4 segments, and with a width of 200 the segments run from x
        // 0 to 50, 50 to 100, and so on up to 200.
        int count = this.waveform.length - 1;
        // Four floats per segment (start x, start y, end x, end y); the buffer is reused and only
        // grows when a longer wave form arrives.
        if (this.points == null || this.points.length < count * 4) {
            this.points = new float[count * 4];
        }
        float width = getWidth();
        float height = getHeight();
        for (int i = 0; i < count; i++) {
            this.points[i * 4] = width * i / count;
            // Adding 128 and casting back to byte centres the unsigned sample on 0: 128 maps to 0
            // (mid height), 255 to 127 (near the bottom) and 0 to -128 (the top).
            this.points[i * 4 + 1] = height / 2 + ((byte) (this.waveform[i] + 128)) * (height / 2) / 128;
            this.points[i * 4 + 2] = width * (i + 1) / count;
            this.points[i * 4 + 3] = height / 2 + ((byte) (this.waveform[i + 1] + 128)) * (height / 2) / 128;
        }
        canvas.drawLines(this.points, 0, count * 4, this.paint);
    }
}
