/*
 * Implements every TransitionListener callback as empty, so a subclass overrides only the events
 * it needs. @TargetApi(19) marks the android.transition use for lint, so callers must check the
 * API level themselves.
 */
package com.dalmelin;

import android.annotation.TargetApi;
import android.transition.Transition;

/** A transition listener that does nothing on each event; subclasses override the events they care for. */
@TargetApi(19)
class UnreadCountUpdater implements Transition.TransitionListener {

    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
