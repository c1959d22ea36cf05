/*
 * Reveals or hides the frame through a circle centred on the anchor, using the platform's circular
 * reveal animator when it can and otherwise a view Animation that drives the progress field
 * through setRevealProgress. Each call reads the anchor, duration and current size when it builds
 * its animation. dispatchDraw fills the clipped circle with the paint colour, transparent until
 * setColor, and draws the children inside it.
 */
package com.dalmelin;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewAnimationUtils;
import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * A frame that shows its content by a circle growing from an anchor point (the attachment popup's paper clip), and
 * hides it by the circle shrinking back. Below API 21 it clips its own drawing to the circle.
 */
public class CircularRevealView extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private int duration = 300;
    private int anchorX;
    private int anchorY;
    private float progress = 1f;

    public CircularRevealView(Context context) {
        this(context, null);
    }

    public CircularRevealView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setColor(0);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setAnchor(int x, int y) {
        anchorX = x;
        anchorY = y;
    }

    static void setRevealProgress(CircularRevealView view, float progress) {
        view.progress = progress;
    }

    /** The radius that covers the whole view from the anchor. */
    private float fullRadius() {
        // Distance from the anchor to the farthest corner: for a 400×300 view anchored at (100,
        // 50), dx = 300 and dy = 250, giving about 390.5. It uses the current size, so before
        // layout it is only the anchor's distance from (0, 0).
        float dx = Math.max(anchorX, getWidth() - anchorX);
        float dy = Math.max(anchorY, getHeight() - anchorY);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public void reveal() {
        setVisibility(VISIBLE);
        // The platform animator refuses a view that is not attached to a window, so a detached
        // view takes the Animation path; the version test comes first, which keeps
        // isAttachedToWindow from running on older releases.
        if (Build.VERSION.SDK_INT >= 21 && isAttachedToWindow()) {
            // Resetting progress to 1 turns off the hand-made clip in dispatchDraw so it cannot
            // cut into the platform animation.
            progress = 1f;
            Animator animator = ViewAnimationUtils.createCircularReveal(this, anchorX, anchorY, 0f, fullRadius());
            animator.setDuration(duration);
            animator.start();
        } else {
            Animation animation = new CircularRevealAnimation(this, false);
            animation.setDuration(duration);
            startAnimation(animation);
        }
    }

    public void stopReveal() {
        if (Build.VERSION.SDK_INT >= 21 && isAttachedToWindow()) {
            Animator animator = ViewAnimationUtils.createCircularReveal(this, anchorX, anchorY, fullRadius(), 0f);
            animator.setDuration(duration);
            animator.addListener(new RevealHideListener(this));
            animator.start();
        } else {
            Animation animation = new CircularRevealAnimation(this, true);
            animation.setDuration(duration);
            // Keeps the animation's last frame in effect after it ends instead of the view
            // snapping back to its state before the animation.
            animation.setFillAfter(true);
            startAnimation(animation);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int saved = canvas.save();
        if (progress < 1f) {
            clip.reset();
            clip.addCircle(anchorX, anchorY, fullRadius() * progress, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        canvas.drawPaint(paint);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
