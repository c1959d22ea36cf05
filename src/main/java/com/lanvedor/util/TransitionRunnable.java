/*
 * Calls TruncationSnapshots.recordTextViews for the factory's activity and scene root, and
 * swallows any Exception so a failure never reaches whatever runs this.
 */
package com.lanvedor.util;

import android.view.ViewGroup;

class TransitionRunnable
implements Runnable {
    final ActivityViewFactory transition;
    final ViewGroup sceneRoot;

    TransitionRunnable(ActivityViewFactory activityViewFactory, ViewGroup viewGroup) {
        this.transition = activityViewFactory;
        this.sceneRoot = viewGroup;
    }

    @Override
    public void run() {
        try {
            TruncationSnapshots.recordTextViews(this.transition.activity, this.sceneRoot);
            return;
        }
        catch (Exception exception) {
            return;
        }
    }
}
