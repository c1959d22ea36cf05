/*
 * Moves, scales and circularly reveals a view from its start bounds into its end bounds. The
 * capture methods store the view's bounds Rect and its window location, skipping views with no
 * size. createAnimator reads a start Rect and an end Rect, and returns null when either values
 * object or either Rect is missing, or when the two Rects are equal. Otherwise it plays a path
 * translation, X and Y scaling up to full size, and a wrapped circular reveal together under the
 * transition's interpolator.
 */
package com.dalmelin;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.graphics.Path;
import android.graphics.Rect;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;

import com.gb.atnfas.GB;

/**
 * createCircularReveal, used in createAnimator, needs API level 21.
 */
@TargetApi(21)
public class CircularRevealTransition2 extends Transition {

    /**
     * Value-map keys built by decode at class load. captureValues writes under indexes 0 and 1,
     * and createAnimator reads under indexes 2 to 5.
     */
    private static final String[] keys;

    /**
     * Returned as the property names this transition reports.
     */
    private static final String[] properties;

    // Strings are stored XOR-masked and resolved through GB.StartApp.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int len = chars.length;
        // The mask cycles through five values by character index, and XOR with the same mask is
        // its own inverse.
        for (int i = 0; len > i; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 51;
                    break;
                case 1:
                    mask = 14;
                    break;
                case 2:
                    mask = 62;
                    break;
                case 3:
                    mask = 15;
                    break;
                default:
                    mask = 59;
                    break;
            }
            chars[i] = (char) (mask ^ chars[i]);
        }
        return GB.StartApp(new String(chars).intern());
    }

    static {
        keys = new String[]{decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
        properties = new String[]{decode(""), decode("")};
    }

    private void captureValues(TransitionValues transitionValues) {
        View view = transitionValues.view;
        // Bounds are in the parent's coordinates, taken from getLeft, getTop, getRight and
        // getBottom.
        transitionValues.values.put(keys[1], new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom()));

        int[] ip = new int[2];
        // The window location goes into a fresh two-element array, x first, then y.
        transitionValues.view.getLocationInWindow(ip);
        transitionValues.values.put(keys[0], ip);
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        View view = transitionValues.view;
        // A view with zero width or height gets no entries, so createAnimator finds no Rect for it
        // and returns null.
        if (view.getWidth() > 0 && view.getHeight() > 0 ) {
            captureValues(transitionValues);
        }
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        View view = transitionValues.view;
        if (view.getWidth() > 0 && view.getHeight() > 0 ) {
            captureValues(transitionValues);
        }
    }

    @Override
    public Animator createAnimator(ViewGroup viewGroup, TransitionValues transitionValues, TransitionValues transitionValues2) {
        if (transitionValues == null || transitionValues2 == null) {
            return null;
        }
        Rect rect = (Rect) transitionValues.values.get(keys[2]);
        Rect rect2 = (Rect) transitionValues2.values.get(keys[3]);
        if (rect == null || rect2 == null || rect.equals(rect2)) {
            return null;
        }
        int[] ip = new int[2];
        viewGroup.getLocationInWindow(ip);
        transitionValues.values.get(keys[4]);
        // x offsets the start bounds' center by half the end width. With start left 100 and width
        // 200 and end width 400, x is 100 + 100 - 200 = 0; y follows the same rule with heights.
        int x = rect.left + (rect.width() / 2) - (rect2.width() / 2);
        int y = rect.top + (rect.height() / 2) - (rect2.height() / 2);
        transitionValues2.values.get(keys[5]);
        // The path runs from (x, y) to zero translation and is shaped by the transition's
        // PathMotion.
        Path path =  getPathMotion().getPath(x, y, 0, 0);

        ObjectAnimator translation = ObjectAnimator.ofFloat(transitionValues2.view, View.TRANSLATION_X, View.TRANSLATION_Y, path);
        // Setting the start translation now keeps the view from showing at its end position before
        // the animator's first frame.
        transitionValues2.view.setTranslationX((float) x);
        transitionValues2.view.setTranslationY((float) y);

        float f = Math.min((float) rect.width() / (float) rect2.width(), (float) rect.height() / (float) rect2.width());

        // Both axes scale from the same factor f up to 1.0.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(transitionValues2.view, View.SCALE_X, f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(transitionValues2.view, View.SCALE_Y, f, 1.0f);
        
        View vView = transitionValues2.view;
        int centerX = rect2.centerX();
        
        int centerY = rect2.centerY();
        int width = rect2.width() * rect2.width();
        // radius = sqrt(a*a + b*b)/2
        Animator reveal = ViewAnimationUtils.createCircularReveal(vView, centerX, centerY, 0f,  (float) (Math.sqrt(width  + rect2.height() * rect2.height()) / 2.0));
        Animator reveal1 = new AnimatorWrapper(reveal);
        // The view starts fully transparent, and AlphaResetListener is attached to the wrapped
        // reveal along with the end values.
        transitionValues2.view.setAlpha(0f);
        reveal1.addListener(new AlphaResetListener(this, transitionValues2));

        AnimatorSet set = new AnimatorSet();
        // All four animators start together and share the interpolator set on the transition.
        set.playTogether(new Animator[]{translation, reveal1, scaleX, scaleY});
        set.setInterpolator(getInterpolator());
        return set;
    }

    @Override
    public String[] getTransitionProperties() {
        return properties;
    }
}
