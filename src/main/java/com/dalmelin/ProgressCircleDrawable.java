/*
 * Draws a circular progress indicator: a blurred shadow disc, a thin outline, and a pie split into
 * a progress sweep and a remainder sweep. progress and max are fixed at construction, and alpha
 * and color filters are ignored.
 */
package com.dalmelin;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

class ProgressCircleDrawable extends Drawable
{
    final Broadcasts broadcasts;
    private Paint fillPaint;
    private int max;
    private int progress;
    private Paint strokePaint;
    
    public ProgressCircleDrawable(final Broadcasts broadcasts, final int progress, final int max) {
        this.fillPaint = new Paint(1);
        this.strokePaint = new Paint(1);
        this.broadcasts = broadcasts;
        this.max = max;
        this.progress = progress;
    }
    
    public void draw(final Canvas canvas) {
        // n scales with density; at density 2 it is 3, so the bounds shrink by 6 on the right and
        // bottom, and the radius is half the shorter side minus 3.
        final float n = Typography.getInstance().density * 3.0f / 2.0f;
        final Rect rect = new Rect(this.getBounds());
        rect.right = (int)(rect.right - 2.0f * n);
        rect.bottom = (int)(rect.bottom - 2.0f * n);
        final int n2 = Math.min(rect.width(), rect.height()) / 2 - (int)n;
        final BlurMaskFilter blurMaskFilter = new BlurMaskFilter(n, BlurMaskFilter.Blur.NORMAL);
        this.fillPaint.setColor(-10066330);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setMaskFilter(blurMaskFilter);
        // Shifts the shadow by (2n/3, n), which is (2, 3) at density 2; the translation is then
        // undone so that later shapes stay centred.
        canvas.translate(2.0f * n / 3.0f, n);
        canvas.drawCircle(rect.exactCenterX(), rect.exactCenterY(), (float)n2, this.fillPaint);
        canvas.translate(-2.0f * n / 3.0f, -n);
        this.fillPaint.setMaskFilter(null);
        this.strokePaint.setStrokeWidth(1.0f);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setColor(-1728053248);
        canvas.drawCircle(rect.exactCenterX(), rect.exactCenterY(), (float)n2, this.strokePaint);
        final RectF rectF = new RectF(rect.exactCenterX() - n2, rect.exactCenterY() - n2, rect.exactCenterX() + n2, rect.exactCenterY() + n2);
        this.strokePaint.setStyle(Paint.Style.FILL);
        // With max zero, the whole circle gets the progress color; outside debugMode the method
        // returns here, before the divisions by max below.
        if (this.max == 0) {
            this.strokePaint.setColor(-1728001024);
            canvas.drawArc(rectF, 270.0f, 360.0f, true, this.strokePaint);
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        this.strokePaint.setColor(-1728001024);
        // Angles start at 270, the top, and run clockwise. With integer math, progress 25 and max
        // 100 give a 90-degree progress sweep, and the remainder starts at 360 and covers 270
        // degrees.
        canvas.drawArc(rectF, 270.0f, 360 * this.progress / this.max, true, this.strokePaint);
        this.strokePaint.setColor(-1426063361);
        canvas.drawArc(rectF, 270 + 360 * this.progress / this.max, 360 - 360 * this.progress / this.max, true, this.strokePaint);
    }
    
    /**
     * 0 is PixelFormat.UNKNOWN.
     */
    public int getOpacity() {
        return 0;
    }
    
    public void setAlpha(final int n) {
    }
    
    public void setColorFilter(final ColorFilter colorFilter) {
    }
}
