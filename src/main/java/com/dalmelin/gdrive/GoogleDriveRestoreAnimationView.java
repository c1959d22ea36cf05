/*
 * A custom View draws a restore animation centred on its canvas, driven by a progress value that
 * only setProgress writes. Before a restore starts, it draws a row of 12 dots along an arc from
 * the icon to a phone image at the right edge. A green highlight sweeps across the dots once
 * progress passes 0.6. startRestore swaps in a new icon and a checkmark and sets restoring. onDraw
 * then moves the icon from the left edge to the centre, grows the checkmark, and latches
 * animationDone. The attach, detach, visibility, play and stop methods start, clear or cancel one
 * shared RestoreAnimation.
 */
package com.dalmelin.gdrive;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.dalmelin.R;
import com.dalmelin.Typography;

public class GoogleDriveRestoreAnimationView
        extends View {
    private Paint paint;
    private Resources resources;
    private Drawable iconDrawable;
    private Drawable phoneDrawable;
    private boolean restoring;
    private Drawable checkmarkDrawable;
    private boolean animationDone;
    /**
     * Written only through setProgress. onDraw reads it as a fraction, switching phases at 0.6,
     * 0.99 and 1.0.
     */
    private float progress;
    /**
     * Intrinsic width of the first icon, or 0 if it failed to load. After startRestore replaces
     * the icon, this is the width the new icon starts its scale-up from.
     */
    private int iconWidth;
    private RestoreAnimation animation;
    /**
     * Set by stopAnimation and cleared by playAnimation. While it is set, each non-restoring draw
     * cancels the animation again.
     */
    private boolean stopRequested;
    /**
     * One instance eases both the icon slide and the checkmark growth.
     */
    private final DecelerateInterpolator interpolator = new DecelerateInterpolator();

    public GoogleDriveRestoreAnimationView(Context context) {
        super(context);
        this.initResources(context);

    }

    public GoogleDriveRestoreAnimationView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.initResources(context);

    }

    public GoogleDriveRestoreAnimationView(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
        this.initResources(context);

    }

    /**
     * Maps value linearly from [min, max] onto [0, 1] and clamps it. For example, (0.6, 1, 0.8)
     * gives 0.5. If min equals max, the result is 0 or 1, so it never divides by zero.
     */
    private static float clampFraction(float min, float max, float value) {
        return value <= min ? 0.0f : (value >= max ? 1.0f : (value - min) / (max - min));
    }

    /**
     * Interpolates from f4 to f5 by how far f3 lies between f and f2.
     */
    private static float lerp(float f, float f2, float f3, float f4, float f5) {
        return (f5 - f4) * GoogleDriveRestoreAnimationView.clampFraction(f, f2, f3) + f4;
    }

    /**
     * Static accessor that stores the progress into the given view and returns the same value.
     */
    static float setProgress(GoogleDriveRestoreAnimationView googleDriveRestoreAnimationView, float progress ) {
        googleDriveRestoreAnimationView.progress = progress;
        return progress;
    }

    private void createAnimation() {
        this.animation = new RestoreAnimation(this, null);
        this.animation.setDuration(2000);
        // A count of -1 repeats the animation with no end. startRestore keeps this count and only
        // shortens the duration.
        this.animation.setRepeatCount(-1);
        this.animation.setInterpolator(new LinearInterpolator());
        this.animation.setFillAfter(true);
    }

    private void initResources(Context context) {
        this.resources = context.getResources();
        this.iconDrawable = this.resources.getDrawable(R.drawable.ill_backup_restore);
        // Recorded before startRestore replaces the icon, so the restore phase can start from this
        // width.
        this.iconWidth = this.iconDrawable != null ? this.iconDrawable.getIntrinsicWidth() : 0;
        this.phoneDrawable = this.resources.getDrawable(R.drawable.ill_backup_phone);
        this.paint = new Paint();

    }

    public void playAnimation() {
        if (this.animation == null) {
            this.createAnimation();

        }
        // Cleared so that onDraw stops cancelling the animation it is about to start.
        this.stopRequested = false;
        this.startAnimation(this.animation);

    }

    public void startRestore() {
        if (this.animation == null) {
            this.createAnimation();

        }
        // Removes the running animation so the shorter 800 ms run starts from its beginning.
        this.clearAnimation();
        this.iconDrawable = this.resources.getDrawable(R.drawable.ill_restore_anim);
        // The checkmark is loaded here and restoring is set only in this method, so onDraw never
        // draws the checkmark before it exists.
        this.checkmarkDrawable = this.resources.getDrawable(R.drawable.ill_restore_success_checkmark);
        this.animation.setDuration(800);
        this.startAnimation(this.animation);
        this.restoring = true;

    }

    @TargetApi(value=8)
    public void stopAnimation() {
        this.stopRequested = true;
        if (this.animation != null) {
            this.animation.cancel();

        }

    }

    protected void onAttachedToWindow() {

            super.onAttachedToWindow();
          // Each attach builds a fresh 2000 ms looping animation and starts it, replacing any
          // earlier one, including a run configured by startRestore.
          this.animation = new RestoreAnimation(this, null);
          this.animation.setDuration(2000);
          this.animation.setRepeatCount(-1);
          this.animation.setInterpolator(new LinearInterpolator());
          this.animation.setFillAfter(true);
          this.startAnimation(this.animation);

    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.clearAnimation();

    }

    @TargetApi(value=8)
    public void onDraw(Canvas canvas) {

        boolean j   ;
        j = GoogleDriveService.controlFlag;
        float progress ;
        int n = this.getWidth();
        int n2 = this.getHeight();
        // Moves the origin to the view centre; every bound below is relative to it.
        canvas.translate(n / 2, n2 / 2);
        // f: icon scale, f2: icon horizontal offset, f3: checkmark scale
        float f = 1.0f;
        int n3 = (int)((float)this.iconDrawable.getIntrinsicWidth() * 1.0f);
        // Puts the icon's left edge on the view's left edge. For example, width 400 and icon 100
        // give -150, so the icon spans -200 to -100.
        float f2 = -n / 2 + n3 / 2;
        float f3 = 0.0f;
        int n7;
        int n8;
        scale:
        if (this.restoring) {
            if (!this.animationDone) {
                if (this.progress < 0.6f) {
                    n7 = this.iconDrawable.getIntrinsicWidth();
                    progress = interpolator.getInterpolation(this.progress / 0.6f);
                    float startScale = (float) this.iconWidth / this.iconDrawable.getIntrinsicWidth();
                    // Scales the icon from iconWidth to its own width. At eased 0 this gives
                    // iconWidth / w, and at eased 1 it gives (w - iconWidth) / w + iconWidth / w =
                    // 1.
                    f = ((float) n7 - this.iconWidth) * progress / this.iconDrawable.getIntrinsicWidth() + startScale;
                    float startOffset = n3 / 2 - n / 2;
                    // Slides the centre from the left-edge position to 0. At eased 1 the offset
                    // term cancels startOffset, apart from integer rounding.
                    f2 = progress * (n - this.iconDrawable.getIntrinsicWidth() * f) / 2.0f + startOffset;

                    // Leaves the labelled block with the slide values. When the control flag is
                    // set, execution falls through to the checkmark phase instead.
                    if (!j) break scale;
                }
                f = 1.0f;
                f2 = 0.0f;
                // The eased input is progress - 0.6, not rescaled. At progress 0.8, 1 - (1 - 0.2)²
                // = 0.36, so the scale is 0.18.
                f3 = interpolator.getInterpolation(this.progress - 0.6f) * 0.5f;
                // Once latched, later draws take the final-state branch whatever progress holds.
                if (this.progress >= 0.99f) {
                    this.animationDone = true;

                }

                if (j){

                    f = 1.0f;
                    f2 = 0.0f;
                    f3 = 0.5f;

                }
            } else {
                f = 1.0f;
                f2 = 0.0f;
                f3 = 0.5f;

            }
        }
        int n4 = (int)((float)this.iconDrawable.getIntrinsicWidth() * f);
        int n5 = (int)((float)this.iconDrawable.getIntrinsicHeight() * f / 2.0f);
        int n6 = (int)(f2 - (float)(n4 / 2));
        this.iconDrawable.setBounds(n6, -n5, (int)(f2 + (float)(n4 / 2)), n5);
        this.iconDrawable.draw(canvas);
        if (f3 > 0.0) {
            n7 = (int)((float)this.checkmarkDrawable.getIntrinsicWidth() * f3);
            n8 = (int)((float)this.checkmarkDrawable.getIntrinsicHeight() * f3);
            // Bounds reach ±intrinsic size × f3, so the checkmark appears at 2 × f3 of its size
            // and reaches full size at 0.5.
            this.checkmarkDrawable.setBounds(-n7, -n8, n7, n8);
            this.checkmarkDrawable.draw(canvas);

        }
        if (!this.restoring) {
            n7 = this.phoneDrawable.getIntrinsicWidth();
            n8 = this.phoneDrawable.getIntrinsicHeight();
            this.phoneDrawable.setBounds(n / 2 - n7, -n8 / 2, n / 2, n8 / 2);
            this.phoneDrawable.draw(canvas);
            // Icon's right edge and phone's left edge; these are the ends of the dot arc at y = 0.
            double d = (float)(-n) / 2.0f + (float)n4;
            double d2 = (float)n / 2.0f - (float)n7;
            // Radius of a circle whose chord between those ends subtends 0.65 radians.
            double d3 = (float)Math.sqrt(((d - d2) * (d - d2) +
                    (0.0 - 0.0) * (0.0 - 0.0))) / (2.0 * Math.sin(0.325));
            double d4 = (d + d2) / 2.0;
            // The centre sits below the chord, because y grows downward, so the arc bulges upward.
            // Angle ±0.325 lands exactly on the two ends.
            double d5 = 0.0 + Math.cos(0.325) * d3;
            this.paint.setAntiAlias(true);
            int n9 = 0;
            while (n9 < 12) {
                // As progress goes from 0 to 1, dot n9 moves from its own angle to the next dot's
                // angle, so the row appears to flow along the arc.
                double d8 = GoogleDriveRestoreAnimationView.lerp(0.0f, 1.0f, this.progress, (float)(-0.32 + 0.65 * (double)n9 / 12.0), (float)(-0.32 + 0.65 * (double)(n9 + 1) / 12.0));
                double d6 = d4 + d3 * Math.sin(d8);
                double d7 = d5 - d3 * Math.cos(d8);
                double d9 = Math.sin(1.5707963267948966 * (double)n9 / 12.0);
                double d10 = 1.5 * (double)(this.progress - 0.6f) / 0.39999998688697815;
                // The highlight is a window 0.5 wide in sin-space. d10 rises from 0 at progress
                // 0.6 to 1.5 at progress 1.0.
                boolean bl = d9 <= d10 && d9 >= d10 - 0.5;
                this.paint.setColor(this.getResources().getColor(R.color.gdrive_restore_anim_gray_dot));
                this.paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle((float)d6, (float)d7, 2.67f * Typography.getInstance().density, this.paint);
                if (this.progress >= 0.6f && this.progress < 1.0f && bl) {
                    // Alpha is 64 at the window's lower edge and capped at 255. At progress 0.8
                    // (d10 = 0.75), dot 3 (sin ≈ 0.383) gets 64 + 0.133 × 1024 ≈ 200.
                    int n10 = (int)(64.0 + (d9 - (d10 - 0.5)) * 1024.0);
                    if (n10 >= 255) {
                        n10 = 255;

                    }
                    this.paint.setColor(this.getResources().getColor(R.color.gdrive_restore_anim_green_dot));
                    this.paint.setStyle(Paint.Style.FILL);
                    // Set after setColor, because setColor replaces the alpha along with the
                    // colour.
                    this.paint.setAlpha(n10);
                    canvas.drawCircle((float)d6, (float)d7, 2.67f * Typography.getInstance().density, this.paint);

                }
                ++n9;
                if (j){

                    // When the control flag is set, only the first dot is drawn.
                    break;
                }
            }
            if (this.stopRequested && this.animation != null) {
                this.animation.cancel();



            }
        }
    }

    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        boolean j   ;
        j = GoogleDriveService.controlFlag;

        if (this.getVisibility() == 0) {
            // Restarts only if the view has no animation attached and one has already been built.
            if (this.getAnimation() != null || this.animation == null) {
                return;
            }
            this.startAnimation(this.animation);

            // Returns while visible, unless the control flag is set. In that case the code falls
            // through and clears the animation it just started.
            if (!j){
                return;
            }
        }
        this.clearAnimation();
    }
}
