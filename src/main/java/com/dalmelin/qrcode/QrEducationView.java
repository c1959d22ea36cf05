/*
 * Custom view that draws a looping tutorial scene. A laptop fades in and dims, a phone slides in
 * from the right and dips, a QR image inside the phone turns from blurred to sharp and dims, a
 * check mark pops in, and then everything fades out. An infinite, linear, eight-second
 * QrEducationAnimation is created on attach. setProgress stores a 0..1 position, and onDraw maps
 * that position to bounds and alpha for six drawables. The view measures itself square and clips
 * drawing to the centred square.
 */
package com.dalmelin.qrcode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.dalmelin.R;
import com.dalmelin.WAAppCompatActivity;

public class QrEducationView extends View {

    // Animation params
    private final float ANIM_1_FULL_FADE_IN          = 0.14f;
    /**
     * Phase boundaries on the 0..1 loop progress; with the 8000 ms duration set on attach, 0.20
     * falls at 1.6 s and 0.90 at 7.2 s.
     */
    private final float ANIM_1_PHONE_POP_OUT         = 0.20f;
    private final float ANIM_1_PHONE_SLIDE_IN        = 0.30f;
    private final float ANIM_1_QR_BEGIN_ROTATE       = 0.35f;
    private final float ANIM_1_QR_END_ROTATE         = 0.50f;
    private final float ANIM_1_QR_BEGIN_BLUR         = 0.55f;
    private final float ANIM_1_QR_END_BLUR           = 0.60f;
    private final float ANIM_1_PHONE_FULL_FADE_OUT   = 0.90f;

    private long lastFrameTime;
    /**
     * Current loop position, written by setProgress and read by onDraw.
     */
    private float progress;
    private int animationStep;

    private Drawable qrNormalDrawable;
    private Drawable qrBlurredDrawable;
    private Drawable laptopDrawable;
    private Drawable phoneDrawable;
    private Drawable frameDrawable;
    private Drawable checkDrawable;
    private QrEducationAnimation animation;
    private Paint paint = new Paint();

    public QrEducationView(Context context) {
        super(context);
        loadDrawables(context);
    }

    public QrEducationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadDrawables(context);
    }

    public QrEducationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadDrawables(context);
    }

    // Called by the animation to advance the drawing progress
    static float setProgress(QrEducationView view, float progress) {
        view.progress = progress;
        return progress;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // Checks this view's own visibility, not the argument, so a hidden ancestor alone does not
        // clear the animation here.
        boolean isOnScreen = getVisibility() == View.VISIBLE;
        if (isOnScreen) {
            // Restarts only when nothing is running and onAttachedToWindow has already built the
            // animation; before attach the field is null and nothing happens.
            if (getAnimation() != null || animation == null) {
                return;
            }
            this.startAnimation(animation);
            if (!QrCodeView.flowFlag) {
                return;
            }
        }
        this.clearAnimation();
    }

    /**
     * Called from every constructor, so all six drawables exist before the first onDraw.
     */
    private void loadDrawables(Context context) {
        Resources res = context.getResources();
        qrNormalDrawable = res.getDrawable(R.drawable.anim_qr_normal);
        qrBlurredDrawable = res.getDrawable(R.drawable.anim_qr_blurred);
        laptopDrawable = res.getDrawable(R.drawable.anim_laptop);
        phoneDrawable = res.getDrawable(R.drawable.anim_phone);
        frameDrawable = res.getDrawable(R.drawable.anim_frame);
        checkDrawable = res.getDrawable(R.drawable.anim_check);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new animation is built on each attach; infinite repeat with a linear interpolator
        // sweeps the progress evenly from 0 to 1 every eight seconds.
        animation = new QrEducationAnimation(this, null);
        animation.setDuration(8000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        startAnimation(animation);
        lastFrameTime = 0;
        animationStep = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearAnimation();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sides take the smaller default size, so 720 by 1000 measures as 720x720.
        int size = Math.min(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    /**
     * Clamped fraction of the way from start to end: (0.2, 0.3, 0.25) gives 0.5, and values
     * outside the window give 0 or 1, so each phase holds its end state.
     */
    private static float progressBetween(float start, float end, float current) {
        if (current <= start) {
            return 0f;
        } else if (current >= end) {
            return 1f;
        } else {
            return (current - start) / (end - start);
        }
    }

    /**
     * Maps that clamped fraction linearly from last to next: interpolate(0.2, 0.3, 0.25, 255, 150)
     * gives 202.5, which callers truncate to 202.
     */
    private static float interpolate(float start, float end, float X, float last, float next) {
        return progressBetween(start, end, X) * (next - last) + last;
    }


    @Override
    public void onDraw(Canvas canvas) {
        // Captured once, so the flip at the end of this method only affects the next frame.
        final boolean flowFlag = QrCodeView.flowFlag;

        int w = getWidth();
        int h = getHeight();
        int size = Math.min(w, h);
        int l = (w - size) / 2;
        int t = (h - size) / 2;

        // A non-square view shows only its middle square.
        canvas.clipRect(l, t, l + size, t + size);

        // Moves the origin to the view centre; all bounds below are offsets from it.
        canvas.translate(w/2, h/2);

        // Shrinks the scene when phone height plus a third of phone width exceeds the view height;
        // a 300x600 phone in a 500 px view gives 700, so the scale is 500/700, about 0.71.
        if (phoneDrawable.getIntrinsicHeight() + phoneDrawable.getIntrinsicWidth()/3 > h) {
            float scaleFactor = (float) h / (phoneDrawable.getIntrinsicHeight() + phoneDrawable.getIntrinsicWidth()/3);
            canvas.scale(scaleFactor, scaleFactor);
        }

        // Below 0.14 the curve is p²/0.14, which meets p at 0.14; from 0.20 to 0.30 a square-root
        // ease-out maps 0.225 to 0.25, so a quarter of the time covers half the motion.
        final float animCurve = progress < ANIM_1_FULL_FADE_IN ? progress*progress / ANIM_1_FULL_FADE_IN :
                                progress < ANIM_1_PHONE_SLIDE_IN && progress >= ANIM_1_PHONE_POP_OUT ?  // Smoothify phone ease-out
                                        (float) (Math.sqrt(progress - ANIM_1_PHONE_POP_OUT) * Math.sqrt(ANIM_1_PHONE_SLIDE_IN - ANIM_1_PHONE_POP_OUT)) + ANIM_1_PHONE_POP_OUT :
                                        progress;

        // Opacity transition step 1
        int alpha = 255;
        float factor = 1f;
        // During fade-in, animCurve 0.07 gives alpha 127 and factor 0.93, so the laptop grows from
        // 86% to full size.
        if (animCurve < ANIM_1_FULL_FADE_IN) {
            alpha = (int) (255 * animCurve / ANIM_1_FULL_FADE_IN);
            factor = 1f - ANIM_1_FULL_FADE_IN + animCurve;
        } else if (animCurve >= ANIM_1_PHONE_POP_OUT) {
            // From 0.20 to 0.30 the laptop dims from 255 to 150 and, because interpolate clamps,
            // stays at 150.
            alpha = (int) interpolate(ANIM_1_PHONE_POP_OUT, ANIM_1_PHONE_SLIDE_IN, animCurve, 255, 150);
        }

        // Opacity transition step 2
        if (animCurve > ANIM_1_PHONE_FULL_FADE_OUT) {
            // The last tenth fades from whatever alpha step 1 left, which is 150 by then, down to
            // 0.
            alpha = (int) interpolate(ANIM_1_PHONE_FULL_FADE_OUT, 1f, animCurve, alpha, 0);
        }

        // Laptop slides left
        final float laptopSlide = interpolate(ANIM_1_PHONE_POP_OUT, ANIM_1_PHONE_SLIDE_IN, animCurve, 0, laptopDrawable.getIntrinsicWidth() / 8);

        // laptopSlide reaches an eighth of laptop width by 0.30; subtracting it from both edges
        // shifts the laptop left, while factor scales it about the centre.
        laptopDrawable.setAlpha(alpha);
        laptopDrawable.setBounds(
                -(int) (laptopDrawable.getIntrinsicWidth() * factor / 2f + laptopSlide),
                -(int) (laptopDrawable.getIntrinsicHeight() * factor / 2f),
                (int) (laptopDrawable.getIntrinsicWidth() * factor / 2f - laptopSlide),
                (int) (laptopDrawable.getIntrinsicHeight() * factor / 2f)
        );
        laptopDrawable.draw(canvas);

        // The phone, QR, frame and check appear only from 0.20 onward.
        if (animCurve >= ANIM_1_PHONE_POP_OUT) {
            // At 0.20 the phone's left edge sits at w/2, at or past the right of the view; by 0.30
            // its centre rests three eighths of phone width right of centre.
            final float phoneSlideX = -phoneDrawable.getIntrinsicWidth() / 2 - interpolate(ANIM_1_PHONE_POP_OUT, ANIM_1_PHONE_SLIDE_IN, animCurve, w / 2, -phoneDrawable.getIntrinsicWidth() / 2 / 4f);
            // Between 0.35 and 0.50 the phone dips down by up to a sixth of its width along a half
            // sine and returns, with the lowest point at 0.425.
            final float phoneSlideY = (animCurve > ANIM_1_QR_BEGIN_ROTATE && animCurve < ANIM_1_QR_END_ROTATE ?
                                        (float) (Math.sin(interpolate(ANIM_1_QR_BEGIN_ROTATE, ANIM_1_QR_END_ROTATE, animCurve, 0, (float) Math.PI)) * (phoneDrawable.getIntrinsicWidth() / 2) / 3.0)
                                        : 0
                    );

            phoneDrawable.setBounds(
                    -phoneDrawable.getIntrinsicWidth() / 2 - (int) phoneSlideX,
                    -phoneDrawable.getIntrinsicHeight() / 2 + (int) phoneSlideY,
                    phoneDrawable.getIntrinsicWidth() / 2 - (int) phoneSlideX,
                    phoneDrawable.getIntrinsicHeight() / 2 + (int) phoneSlideY
            );

            // The phone, frame and, after 0.90, the check share this alpha: 255 until 0.90, then
            // down to 0 at 1.
            final int phoneAlpha = (int) interpolate(ANIM_1_PHONE_FULL_FADE_OUT, 1f, animCurve, 255, 0);
            phoneDrawable.setAlpha(phoneAlpha);
            phoneDrawable.draw(canvas);

            // Cuts a seventh of phone width off each side; the QR layers, frame and check drawn
            // after this are all limited to that strip.
            canvas.clipRect(
                    phoneDrawable.getBounds().left + (phoneDrawable.getBounds().right - phoneDrawable.getBounds().left) / 7,
                    phoneDrawable.getBounds().top,
                    phoneDrawable.getBounds().right - (phoneDrawable.getBounds().right - phoneDrawable.getBounds().left) / 7,
                    phoneDrawable.getBounds().bottom
            );

            // Given the outer check, this skips the QR layers only when animCurve is exactly 0.20.
            if (animCurve > ANIM_1_PHONE_POP_OUT) {
                // Driven by raw progress; the QR starts a sixteenth of phone width further right
                // and settles three eighths right of centre, in line with the phone.
                final float qrSlideX = -phoneDrawable.getIntrinsicWidth() / 2 + phoneDrawable.getIntrinsicWidth() / 2 / 4f - interpolate(ANIM_1_PHONE_POP_OUT, ANIM_1_PHONE_SLIDE_IN, progress, phoneDrawable.getIntrinsicWidth() / 2 / 8f, 0);
                // Before 0.35 the QR sits a sixth of phone width above centre; across 0.35..0.50,
                // sine of -π/2..-π raises the offset from -1 to 0, so it settles centred.
                final float qrSlideY = (animCurve > ANIM_1_QR_BEGIN_ROTATE && animCurve < ANIM_1_QR_END_ROTATE ?
                                        (float) Math.sin(-interpolate(ANIM_1_QR_BEGIN_ROTATE, ANIM_1_QR_END_ROTATE, animCurve, (float) (Math.PI / 2), (float) Math.PI)) * (phoneDrawable.getIntrinsicWidth() / 2) / 3f :
                                        (animCurve < ANIM_1_QR_END_ROTATE ? -phoneDrawable.getIntrinsicWidth() / 2 / 3f : 0)
                        );


                qrNormalDrawable.setBounds(
                        -qrNormalDrawable.getIntrinsicWidth() / 2 - (int) qrSlideX,
                        -qrNormalDrawable.getIntrinsicHeight() / 2 + (int) qrSlideY,
                        qrNormalDrawable.getIntrinsicWidth() / 2 - (int) qrSlideX,
                        qrNormalDrawable.getIntrinsicHeight() / 2 + (int) qrSlideY
                );

                // The blurred layer uses the normal drawable's size so both layers overlap
                // exactly.
                qrBlurredDrawable.setBounds(
                        -qrNormalDrawable.getIntrinsicWidth() / 2 - (int) qrSlideX,
                        -qrNormalDrawable.getIntrinsicHeight() / 2 + (int) qrSlideY,
                        qrNormalDrawable.getIntrinsicWidth() / 2 - (int) qrSlideX,
                        qrNormalDrawable.getIntrinsicHeight() / 2 + (int) qrSlideY
                );

                final int qrNormalAlpha, qrBlurredAlpha;
                // Later phases are tested first. Both layers are hidden when flowFlag is set. From
                // 0.20 to 0.35 the blurred layer fades in, and from 0.35 to 0.50 it cross-fades to
                // normal. Normal holds at 255 until 0.55, dims to 150 by 0.60, and after 0.90
                // follows phoneAlpha capped at 150.
                if (flowFlag) {
                    qrNormalAlpha = qrBlurredAlpha = 0;
                } else if (animCurve > ANIM_1_PHONE_FULL_FADE_OUT) {
                    qrBlurredAlpha = 0;
                    qrNormalAlpha = Math.min(150, phoneAlpha);
                } else if (animCurve > ANIM_1_QR_BEGIN_BLUR) {
                    qrBlurredAlpha = 0;
                    qrNormalAlpha = (int) interpolate(ANIM_1_QR_BEGIN_BLUR, ANIM_1_QR_END_BLUR, animCurve, 255, 150);
                } else if (animCurve > ANIM_1_PHONE_POP_OUT) {
                    if (animCurve < ANIM_1_QR_BEGIN_ROTATE) {
                        qrNormalAlpha = 0;
                        qrBlurredAlpha = (int) interpolate(ANIM_1_PHONE_POP_OUT, ANIM_1_QR_BEGIN_ROTATE, animCurve, 0, 255);
                    } else {
                        qrNormalAlpha = (int) interpolate(ANIM_1_QR_BEGIN_ROTATE, ANIM_1_QR_END_ROTATE, animCurve, 0, 255);
                        qrBlurredAlpha = (int) interpolate(ANIM_1_QR_BEGIN_ROTATE, ANIM_1_QR_END_ROTATE, animCurve, 255, 0);
                    }
                } else {
                    qrNormalAlpha = qrBlurredAlpha = 0;
                }

                qrNormalDrawable.setAlpha(qrNormalAlpha);
                qrBlurredDrawable.setAlpha(qrBlurredAlpha);

                // Normal is drawn first, so the blurred layer is on top during the cross-fade.
                qrNormalDrawable.draw(canvas);
                qrBlurredDrawable.draw(canvas);
            }

            // The frame uses the phone's offsets, so it follows the phone's slide and dip.
            frameDrawable.setBounds(
                    -frameDrawable.getIntrinsicWidth() / 2 - (int) phoneSlideX,
                    -frameDrawable.getIntrinsicHeight() / 2 + (int) phoneSlideY,
                    frameDrawable.getIntrinsicWidth() / 2 - (int) phoneSlideX,
                    frameDrawable.getIntrinsicHeight() / 2 + (int) phoneSlideY
            );

            frameDrawable.setAlpha(phoneAlpha);
            frameDrawable.draw(canvas);

            if (animCurve > ANIM_1_QR_BEGIN_BLUR) {
                // checkMarkProgress runs from 0 to 1 over 0.55 to 0.60, and the ease-out scale
                // 1-(1-p)² gives 0.75 at p 0.5.
                final float checkMarkProgress = interpolate(ANIM_1_QR_BEGIN_BLUR, ANIM_1_QR_END_BLUR, animCurve, 0, 1f);
                final float scale = (animCurve > ANIM_1_PHONE_FULL_FADE_OUT ? 1 :
                                        1 - (1 - checkMarkProgress) * (1 - checkMarkProgress) // Easing out
                        );

                // Puts the check at the phone's rest position without the dip, which has ended by
                // 0.50.
                final float checkMarkSlideX = -phoneDrawable.getIntrinsicWidth() / 2 + phoneDrawable.getIntrinsicWidth() / 2 / 4f;
                final float checkMarkSlideY = 0;

                checkDrawable.setAlpha(animCurve > ANIM_1_PHONE_FULL_FADE_OUT ? phoneAlpha : 255);
                checkDrawable.setBounds(
                        -(int) (checkDrawable.getIntrinsicWidth() / 2 * scale) - (int) checkMarkSlideX,
                        -(int) (checkDrawable.getIntrinsicHeight() / 2 * scale) + (int) checkMarkSlideY,
                        (int) (checkDrawable.getIntrinsicWidth() / 2 * scale) - (int) checkMarkSlideX,
                        (int) (checkDrawable.getIntrinsicHeight() / 2 * scale) + (int) checkMarkSlideY
                );
                checkDrawable.draw(canvas);
            }
        }

        // Undoes only the centring translation.
        canvas.translate(-w / 2, -h / 2);
        // While flowToggle is set, the shared static flowFlag flips once per drawn frame.
        if (WAAppCompatActivity.flowToggle) {
            QrCodeView.flowFlag = !flowFlag;
        }
    }

}
