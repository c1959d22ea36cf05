/*
 * A frame that places its single child either centred or under a target rect given in screen
 * coordinates, and animates the child and a dimmed black background in and out. The int state
 * moves 0 or 4 to 1 in showContent, 1 or 2 to 3 in hideContent, and to 2 or 4 when an animation
 * ends; the package-level static accessors let the listener classes read and set it. postOnLayout
 * holds a task until the next onLayout, which posts it once the child has its final place.
 */
package com.lanvedor.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

/**
 * A frame over a dimmed background that shows its one child next to a spot of the screen (the view the user
 * tapped), growing it in and shrinking it out. States: 0 not shown yet, 1 showing, 2 shown, 3 hiding, 4 hidden.
 */
public class FloatingChildLayout extends FrameLayout {
    /**
     * The background's alpha when fully dimmed, about half opaque.
     */
    private static final int DIM_ALPHA = 0x7f;

    private int state;
    private final Rect targetScreen = new Rect();
    /**
     * Holds only one task; a second postOnLayout before the next layout replaces the first.
     */
    private Runnable afterLayout;

    public FloatingChildLayout(Context context) {
        super(context);
    }

    public FloatingChildLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static View getChildView(FloatingChildLayout layout) {
        return layout.getChildAt(0);
    }

    static int getState(FloatingChildLayout layout) {
        return layout.state;
    }

    static int setState(FloatingChildLayout layout, int state) {
        layout.state = state;
        return state;
    }

    static boolean hasAnimatorSupport() {
        // ValueAnimator and the view scale and alpha properties arrived in API 11; older devices
        // use the view Animation classes instead.
        return Build.VERSION.SDK_INT >= 11;
    }

    static long getAnimationDuration(FloatingChildLayout layout) {
        return layout.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    static ValueAnimator getFadeInAnimator(FloatingChildLayout layout) {
        ValueAnimator animator = ValueAnimator.ofInt(0, DIM_ALPHA);
        animator.addUpdateListener(new FloatingChildAlphaListener(layout));
        return animator;
    }

    /** Runs the task after the next layout pass of the frame. */
    public static void postOnLayout(FloatingChildLayout layout, Runnable task) {
        layout.afterLayout = task;
        layout.requestLayout();
    }

    public void setBackgroundColorAlpha(int alpha) {
        // Only the alpha byte is set, so the background is black at that alpha; 0x7f gives
        // 0x7F000000.
        setBackgroundColor(alpha << 24);
    }

    /** The spot of the screen (in screen coordinates) the child is shown next to. */
    public void setChildTargetScreen(Rect screen) {
        if (screen == null) {
            // An empty rect makes onLayout centre the child instead.
            this.targetScreen.setEmpty();
        } else {
            this.targetScreen.set(screen);
        }
        requestLayout();
    }

    public boolean isContentShown() {
        return this.state == 1 || this.state == 2;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View child = getChildAt(0);
        if (child != null) {
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            int[] origin = new int[2];
            getLocationOnScreen(origin);
            // The centred place, used when there is no target.
            int x = (right - left - width) / 2;
            int y = (bottom - top - height) / 2;
            if (!this.targetScreen.isEmpty()) {
                // The target's screen position is turned into frame coordinates by subtracting the
                // frame's own screen origin. Horizontally the child is centred on the target, and
                // its top sits at the target's bottom. For example, with the frame at (0,100) and
                // 1080 wide, a 600 by 400 child and a target with centre x 900 and bottom 500, x =
                // 600 is clamped to 480 and y = 400.
                x = clamp(this.targetScreen.centerX() - origin[0] - width / 2, right - left - width);
                y = clamp(this.targetScreen.bottom - origin[1], bottom - top - height);
            }
            child.layout(x, y, x + width, y + height);
        }
        Runnable task = this.afterLayout;
        if (task != null) {
            this.afterLayout = null;
            // Posted rather than run here, so the task sees the finished layout; the field is
            // cleared first so the task runs only once.
            post(task);
        }
    }

    private static int clamp(int value, int max) {
        // Keeps the child inside the frame. When the child is larger than the frame, max is
        // negative and the result is 0, so the child starts at the frame's edge.
        return Math.max(0, Math.min(value, Math.max(0, max)));
    }

    /** Fades the background in and grows the child in; {@code onShown} runs once it is shown. */
    public void showContent(Runnable onShown) {
        // Calls made while already showing or shown are ignored, as are calls made while hiding.
        if (this.state != 0 && this.state != 4) {
            return;
        }
        this.state = 1;
        post(new FloatingLayoutFadeIn(this));
        animateChild(true, onShown);
    }

    /** Shrinks the child out; {@code onHidden} runs once it is hidden. False when it is not shown. */
    public boolean hideContent(Runnable onHidden) {
        if (this.state != 1 && this.state != 2) {
            return false;
        }
        this.state = 3;
        // The background fade runs only with animator support; the child is animated either way.
        if (hasAnimatorSupport()) {
            ValueAnimator fade = ValueAnimator.ofInt(DIM_ALPHA, 0);
            fade.addUpdateListener(new AlphaUpdateListener(this));
            fade.setDuration(getAnimationDuration(this)).start();
        }
        animateChild(false, onHidden);
        return true;
    }

    private void animateChild(boolean in, Runnable onEnd) {
        View child = getChildAt(0);
        if (child == null) {
            // With no child there is nothing to animate, so the end state is set and the callback
            // runs at once.
            this.state = in ? 2 : 4;
            if (onEnd != null) {
                onEnd.run();
            }
            return;
        }
        float from = in ? 0.5f : 1f;
        float to = in ? 1f : 0.5f;
        if (hasAnimatorSupport()) {
            // The child is drawn on a hardware layer so scaling and fading do not redraw its
            // contents every frame.
            child.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            child.setScaleX(from);
            child.setScaleY(from);
            child.setAlpha(in ? 0f : 1f);
            child.animate().scaleX(to).scaleY(to).alpha(in ? 1f : 0f).setDuration(getAnimationDuration(this))
                    .setListener(new FloatingChildAnimatorListener(this, !in, onEnd));
            return;
        }
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(from, to, from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(in ? 0f : 1f, in ? 1f : 0f));
        set.setDuration(getAnimationDuration(this));
        // Without fill-after the old animation would snap the child back to full size and opacity
        // when it ends.
        set.setFillAfter(true);
        set.setAnimationListener(new AnimationEndListener(this, !in, onEnd));
        child.startAnimation(set);
    }
}
