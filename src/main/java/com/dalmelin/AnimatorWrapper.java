/*
 * Hands every Animator call to one inner animator, except pause, resume and isPaused, which do
 * nothing or report false, so the inner animator keeps running when its owner pauses its
 * animators. Each listener added here is wrapped in a Relay and the relay is added to the inner
 * animator. The relay reports every event with the wrapper as its source, so listeners see the
 * object they registered with. A map from each listener to its relay lets removeListener find the
 * relay again and lets getListeners return what callers added.
 */
package com.dalmelin;

import android.animation.Animator;
import android.animation.TimeInterpolator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs another animator and passes on all but pause and resume: a transition pauses its animators, which a circular
 * reveal cannot do. Listeners are told of this wrapper, not of the animator inside.
 */
class AnimatorWrapper extends Animator {
    private final Animator animator;
    /**
     * Keys are the listeners callers added and values are the relays given to the inner animator.
     * The key set is what getListeners reports.
     */
    private final Map<AnimatorListener, AnimatorListener> listeners = new HashMap<>();

    AnimatorWrapper(Animator animator) {
        this.animator = animator;
    }

    @Override
    public void addListener(AnimatorListener listener) {
        // A relay is built on every call but kept only for a listener not seen before, so adding
        // the same listener twice registers it once.
        AnimatorListener relay = new Relay(this, listener);
        if (!listeners.containsKey(listener)) {
            listeners.put(listener, relay);
            animator.addListener(relay);
        }
    }

    @Override
    public void removeListener(AnimatorListener listener) {
        // A listener that was never added maps to null, and the inner animator is left untouched.
        AnimatorListener relay = listeners.remove(listener);
        if (relay != null) {
            animator.removeListener(relay);
        }
    }

    @Override
    public void removeAllListeners() {
        listeners.clear();
        // This clears every listener of the inner animator, including any added to it directly
        // rather than through this wrapper.
        animator.removeAllListeners();
    }

    @Override
    public ArrayList<AnimatorListener> getListeners() {
        // A fresh list of the callers' own listeners, not the relays, so changing the returned
        // list does not change the wrapper.
        return new ArrayList<>(listeners.keySet());
    }

    @Override
    public void cancel() {
        animator.cancel();
    }

    @Override
    public void end() {
        animator.end();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    /**
     * Always false, since pause never takes effect.
     */
    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public long getDuration() {
        return animator.getDuration();
    }

    @Override
    public Animator setDuration(long duration) {
        animator.setDuration(duration);
        // Returns the wrapper rather than the inner animator, so chained calls keep going through
        // this object.
        return this;
    }

    @Override
    public TimeInterpolator getInterpolator() {
        return animator.getInterpolator();
    }

    @Override
    public void setInterpolator(TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    @Override
    public long getStartDelay() {
        return animator.getStartDelay();
    }

    @Override
    public void setStartDelay(long delay) {
        animator.setStartDelay(delay);
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public boolean isStarted() {
        return animator.isStarted();
    }

    @Override
    public void setTarget(Object target) {
        animator.setTarget(target);
    }

    @Override
    public void setupStartValues() {
        animator.setupStartValues();
    }

    @Override
    public void setupEndValues() {
        animator.setupEndValues();
    }

    @Override
    public void start() {
        animator.start();
    }

    /** Tells a listener of the wrapper what the animator inside does. */
    private static final class Relay implements AnimatorListener {
        /**
         * The source passed to the listener in place of the inner animator that actually fires the
         * event.
         */
        private final Animator wrapper;
        private final AnimatorListener listener;

        Relay(Animator wrapper, AnimatorListener listener) {
            this.wrapper = wrapper;
            this.listener = listener;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // The animation argument is the inner animator, and it is replaced by the wrapper
            // before the listener hears of it.
            listener.onAnimationStart(wrapper);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            listener.onAnimationEnd(wrapper);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            listener.onAnimationCancel(wrapper);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            listener.onAnimationRepeat(wrapper);
        }
    }
}
