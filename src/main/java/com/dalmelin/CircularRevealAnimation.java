/*
 * Animates a CircularRevealView by pushing the animation's interpolated time into its reveal
 * progress, running from 1 back to 0 when reversed, and redraws the view on every frame.
 */
package com.dalmelin;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Reveal/hide animation.
 */
class CircularRevealAnimation extends Animation {
	final CircularRevealView view;
	boolean reverse;

	CircularRevealAnimation(CircularRevealView view, boolean inverse) {
		this.view = view;
		this.reverse = inverse;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation transform) {
		// When reversed, time 0.25 becomes progress 0.75, so the reveal shrinks instead of
		// growing.
		float increment = reverse ? 1.0f - interpolatedTime : interpolatedTime;
		CircularRevealView.setRevealProgress(view, increment);
		view.invalidate();
	}
}
