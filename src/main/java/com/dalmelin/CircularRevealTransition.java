/*
 * Animates a view appearing or disappearing. It moves the view along the transition's path motion
 * between its own window position and the position of a view captured when the transition is
 * built, scaling it and clipping it with circular reveals. onAppear and onDisappear measure the
 * target's window rectangle and pass the center-to-center offset to createRevealAnimator as the
 * start or end translation. createRevealAnimator builds the move, scale and reveal animators and
 * puts them in order. The static revealFlag is read at construction and on each build.
 */
package com.dalmelin;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.graphics.Path;
import android.graphics.Rect;
import android.transition.TransitionValues;
import android.transition.Visibility;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

/**
 * Visibility transition that moves a view between its own bounds and the
 * bounds of the view passed to the constructor, combined with a circular
 * reveal or unreveal.
 */
@TargetApi(21)
public class CircularRevealTransition extends Visibility {

    /**
     * Only read in this class. A nonzero value changes the shrink path's reveal radii and
     * ordering, and makes the constructor toggle WAAppCompatActivity.visibleFlag.
     */
    public static int revealFlag;

    /**
     * Window rectangle of the constructor's view. Its center is where the animated view travels to
     * or from, and its size sets the scale ratio.
     */
    private final Rect windowBounds;

    /**
     * Multiplies the 200 ms main phase and the 100 ms reveal phase, so at 1 the sequence runs 300
     * ms.
     */
    private static long durationScale = 1L;

    public CircularRevealTransition(View view) {
        int flag = revealFlag;
        windowBounds = new Rect();
            final int[] location = new int[2];
            view.getLocationInWindow(location);
            windowBounds.set(location[0], location[1],
                    location[0] + view.getWidth(), location[1] + view.getHeight());

            if (flag != 0) {
                WAAppCompatActivity.visibleFlag = !WAAppCompatActivity.visibleFlag;
            }
    }

    private Animator createRevealAnimator(final View view, final float oldX, final float oldY,
            final float newX, final float newY, final boolean shrink) {
        final int flag = revealFlag;
        // The view is placed at the start offset first, so it sits there even when no animator is
        // returned.
        view.setTranslationX(oldX);
        view.setTranslationY(oldY);

        final AnimatorSet set;
            // With no movement the method returns null, which Visibility treats as no animation
            // for this view.
            if ((oldX == newX) && (oldY == newY)) {
                return null;
            } else {
                final int width = view.getMeasuredWidth();
                final int height = view.getMeasuredHeight();

                // Scale at which the view covers the anchor on its larger axis. A 100x100 view and
                // a 400x200 anchor give max(4, 2) = 4.
                final float ratio =
                        Math.max((float) windowBounds.width() / width,
                                (float) windowBounds.height() / height);
                final Path arcPath = getPathMotion().getPath(oldX, oldY, newX, newY);
                final ObjectAnimator translate = ObjectAnimator.ofFloat(
                        view, View.TRANSLATION_X, View.TRANSLATION_Y, arcPath);

                final ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X,
                        shrink ? ratio : 1, shrink ? 1 : ratio);
                final ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y,
                        shrink ? ratio : 1, shrink ? 1 : ratio);

                // Start and end radius are both height / 2, so during the main phase this holds
                // the view clipped to a fixed circle instead of animating the clip.
                final Animator revealBegin = new AnimatorWrapper(ViewAnimationUtils.createCircularReveal(
                        view,
                        width / 2,
                        height / 2,
                        height / 2,
                        height / 2));

                view.setAlpha(0);
                revealBegin.addListener(new FadeAnimatorListener(this, view, shrink));

                final AnimatorSet mainSet = new AnimatorSet();
                mainSet.playTogether(translate, revealBegin, scaleX, scaleY);
                // Each branch below replaces this interpolator.
                mainSet.setInterpolator(getInterpolator());
                mainSet.setDuration(200 * durationScale);

                // The radii are the fixed circle and half the diagonal, the circle that just
                // covers the view. For a 300x400 view they are 200 and 250. height / 2 is integer
                // division, so a height of 401 also gives 200.
                float start;
                float end;
                if (shrink) {
                    start = height /2;
                    end = (float) (Math.sqrt(width * width + height * height) / 2.0);
                    mainSet.setInterpolator(new AccelerateInterpolator());
                    if (flag != 0) {
                        start = (float) (Math.sqrt(width * width + height * height) / 2.0);
                        end = height /2;
                        mainSet.setInterpolator(new DecelerateInterpolator());
                    }
                } else {
                    start = (float) (Math.sqrt(width * width + height * height) / 2.0);
                    end = height /2;
                    mainSet.setInterpolator(new DecelerateInterpolator());
                }

                final Animator revealEnd = new AnimatorWrapper(ViewAnimationUtils.createCircularReveal(
                        view,
                        width / 2,
                        height / 2,
                        start,
                        end));
                revealEnd.addListener(new AlphaAnimatorListener(this, view, shrink));
                revealEnd.setDuration(100 * durationScale);

                // For a shrink with revealFlag 0, the move and scale play first, then the circle
                // grows, and the method returns. A non-shrink call first shrinks the circle, then
                // moves the view.
                set = new AnimatorSet();
                if (shrink) {
                    revealEnd.setInterpolator(new DecelerateInterpolator());
                    set.play(mainSet);
                    set.play(revealEnd).after(mainSet);
                    if (flag == 0) {
                        return set;
                    }
                }
                revealEnd.setInterpolator(new AccelerateInterpolator());
                set.play(revealEnd);
                set.play(mainSet).after(revealEnd);
            }
        return set;
    }

    @Override
    public Animator onAppear(ViewGroup sceneRoot, final View view, TransitionValues startValues, TransitionValues endValues) {
            if (endValues == null) {
                return null;
            }
            final int[] location = new int[2];
            view.getLocationInWindow(location);
            // This local rectangle shadows the field, so the anchor is read through
            // this.windowBounds.
            final Rect windowBounds = new Rect();
            windowBounds.set(location[0], location[1],
                    location[0] + view.getWidth(), location[1] + view.getHeight());

            // The view starts at the anchor center minus its own center and ends at its current
            // translation. With an anchor center of (100, 500) and a view center of (300, 300), it
            // starts at (-200, 200).
            return createRevealAnimator(
                    view,
                    this.windowBounds.centerX() - windowBounds.centerX(),
                    this.windowBounds.centerY() - windowBounds.centerY(),
                    view.getTranslationX(),
                    view.getTranslationY(),
                    /* shrink = */ true);
    }

    @Override
    public Animator onDisappear(ViewGroup sceneRoot, final View view, TransitionValues startValues, TransitionValues endValues) {
            if (endValues == null) {
                return null;
            }
            final int[] location = new int[2];
            view.getLocationInWindow(location);
            final Rect windowBounds = new Rect();
            windowBounds.set(location[0], location[1],
                    location[0] + view.getWidth(), location[1] + view.getHeight());

            // Mirror of onAppear, with shrink false so the view grows toward the ratio as it
            // moves.
            return createRevealAnimator(
                    view,
                    view.getTranslationX(),
                    view.getTranslationY(),
                    this.windowBounds.centerX() - windowBounds.centerX(),
                    this.windowBounds.centerY() - windowBounds.centerY(),
                    /* shrink = */ false);
    }
}
