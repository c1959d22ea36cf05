/*
 * Draws the scanning overlay on top of the camera preview: a centered square whose side is 3/4 of
 * the smaller padded dimension, a dimmed surround, and a laser line that moves up and down because
 * progress advances on every onDraw. Styled attribute 0 of QrScannerOverlay chooses the look:
 * either a circular transparent cutout with a laser trimmed to the circle's chord, or a
 * rectangular frame with tick marks on its edges. An OverlayAnimation with a 2000 ms, reversing,
 * endlessly repeating cycle starts on attach, is cleared on detach, and is restarted or cleared in
 * onVisibilityChanged.
 */
package com.dalmelin.qrcode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import com.dalmelin.R;
import com.dalmelin.WAAppCompatActivity;
import com.dalmelin.StyleableAttrs;

public class QrCodeOverlay extends View {
    private OverlayAnimation animator;
    private Paint strokePaint;
    private Paint clearPaint;
    /**
     * Read once from styled attribute 0, defaulting to false; true selects the circular mode in
     * onDraw.
     */
    private boolean autofocusEnabled;
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 重新开始动画
        this.animator = new OverlayAnimation(this, null);
        this.animator.setDuration(2000L);
        this.animator.setRepeatCount(-1);
        this.animator.setRepeatMode(Animation.REVERSE);
        this.startAnimation(this.animator);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.clearAnimation();
    }

    public QrCodeOverlay(Context context) {
        this(context, null);
    }

    public QrCodeOverlay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QrCodeOverlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; this one paint serves the fills, the frame and the
        // laser, with its style and color reset before each use.
        this.strokePaint = new Paint(1);
        // Progress starts at the top of the frame and moves by step, 0.01, on each draw, so one
        // sweep takes about 100 draws.
        this.progress = 0.0F;
        this.step =0.01F;
        this.rect= new RectF();
        // The TypedArray is recycled right after its single read.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.QrScannerOverlay);
        this.autofocusEnabled = a.getBoolean(0, false);
        a.recycle();
    }
    /**
     * Laser position as a fraction of the inner frame height; the sign of step flips when progress
     * leaves the range 0 to 1.
     */
    float progress;
    float step ;
    /**
     * Reused by the circular mode so that onDraw does not allocate a rectangle each frame.
     */
    private RectF rect ;

    @Override
    public void onDraw(Canvas canvas) {
        boolean viewFlag = QrCodeView.fallThrough;
        int width = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
        int height = this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();
        // For an 800x1200 view without padding: boundSize = 600, left = 100, top = 300, right =
        // 700, bottom = 900.
        int boundSize = Math.min(width, height) * 3 / 4;
        int left = (width - boundSize) / 2 + this.getPaddingLeft();
        int top = (height - boundSize) / 2 + this.getPaddingTop();
        int right = left + boundSize;
        int bottom = top + boundSize;

        if(this.autofocusEnabled){
            // The clearing paint is created once, on the first draw in circular mode.
            if(this.clearPaint==null){
                clearPaint = new Paint();
                clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            }
            // 背景色透明度
            this.strokePaint.setARGB(125, 50, 50, 50);
            this.strokePaint.setStyle(Paint.Style.FILL);
            // 先绘制背景色
            canvas.drawColor(Color.argb(125,50, 50, 50));
            rect.set(left,top,right,bottom);
            // 将Clear绘制到背景上
            canvas.drawArc(rect, 0, 360, true, clearPaint);
            // 扫描框边框线宽
            float scannerFrameSize = getContext().getResources().getDimension(
                    R.dimen.autofocus_stroke_size);
            this.strokePaint.setStyle(Paint.Style.STROKE);
            this.strokePaint.setColor(0x8000ff00);
            this.strokePaint.setStrokeWidth(2*scannerFrameSize);
            // Top and bottom move in by twice the stroke width so that the thick laser stays
            // inside the frame.
            top = (int) (top + 2 * scannerFrameSize);
            bottom = (int) (bottom - 2 * scannerFrameSize);
            // The check runs before the increment, so progress can go slightly past 0 or 1 before
            // it turns back.
            if (progress > 1.0f || progress < 0.0f)
                step = -step;
            progress += step;
            // 按圆的弦长计算激光线的长度
            float calum = (float) Math.sqrt(1-(2*progress-1)*(2*progress-1));
            // At progress 0.5 calum is 1 and the line spans the whole diameter; toward 0 or 1 it
            // shrinks toward zero length.
            canvas.drawLine((left + right)/2 - calum*(right-left)/2, top + progress * (bottom - top),
                    (left + right)/2 + calum*(right-left)/2, top + progress * (bottom - top), this.strokePaint);
            // When QrCodeView.fallThrough is false, the circular mode ends here and the
            // rectangular drawing below is skipped.
            if (!viewFlag) {
                return;
            }
            WAAppCompatActivity.visibleFlag=!WAAppCompatActivity.visibleFlag;
        }

        this.strokePaint.setARGB(125, 50, 50, 50);
        this.strokePaint.setStyle(Paint.Style.FILL);
        // Shade the four areas around the frame
        canvas.drawRect(0.0F, 0.0F, (float)width, (float)top, this.strokePaint);
        canvas.drawRect(0.0F, (float)top, (float)left, (float)bottom, this.strokePaint);
        canvas.drawRect((float)right, (float)top, (float)width, (float)bottom, this.strokePaint);
        canvas.drawRect(0.0F, (float)bottom, (float)width, (float)height, this.strokePaint);


        float scannerFrameSize = this.getContext().getResources().getDimension(R.dimen.autofocus_stroke_size);
        this.strokePaint.setStrokeWidth(scannerFrameSize);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        // 872415231 is 0x33FFFFFF, a faint translucent white used for the frame and the tick
        // marks.
        this.strokePaint.setColor(872415231);
        canvas.drawRect((float)left, (float)top, (float)right, (float)bottom, this.strokePaint);
        // Each tick crosses an edge at its midpoint and reaches boundSize / 12 to each side; with
        // boundSize 600, each tick is 100 pixels long.
        canvas.drawLine((float)((left + right) / 2), (float)(top - boundSize / 12), (float)((left + right) / 2), (float)(top + boundSize / 12), this.strokePaint);
        canvas.drawLine((float)((left + right) / 2), (float)(bottom - boundSize / 12), (float)((left + right) / 2), (float)(bottom + boundSize / 12), this.strokePaint);
        canvas.drawLine((float)(left - boundSize / 12), (float)((top + bottom) / 2), (float)(left + boundSize / 12), (float)((top + bottom) / 2), this.strokePaint);
        canvas.drawLine((float)(right - boundSize / 12), (float)((top + bottom) / 2), (float)(right + boundSize / 12), (float)((top + bottom) / 2), this.strokePaint);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        // The same color as the circular laser, 0x8000ff00, written as a signed int.
        this.strokePaint.setColor(-2147418368);
        this.strokePaint.setStrokeWidth(2 * scannerFrameSize);
        // The inset and bounce match the circular mode, but here the line spans the full frame
        // width.
        top = (int)((float)top + 2.0F * scannerFrameSize);
        bottom = (int)((float)bottom - 2.0F * scannerFrameSize);
        if (this.progress > 1.0F || this.progress < 0.0F) {
            this.step = -this.step;
        }

        this.progress += this.step;
        canvas.drawLine((float)left, (float)top + this.progress * (float)(bottom - top), (float)right, (float)top + this.progress * (float)(bottom - top), this.strokePaint);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // Checks this view's own visibility, not the visibility argument, and restarts animator
        // only when no animation is attached and onAttachedToWindow has already created one.
        if (this.getVisibility() == View.VISIBLE) {
            if (this.getAnimation() != null || this.animator == null) {
                return;
            }
            this.startAnimation(this.animator);
            if (!QrCodeView.fallThrough) {
                return;
            }
        }
        // Reached when the view is not visible, or when it is visible and QrCodeView.fallThrough
        // is true.
        this.clearAnimation();
    }

}
