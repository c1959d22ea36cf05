/*
 * One-shot pre-draw listener that runs an action just before the view's next draw.
 */
package com.lanvedor.util;

import android.view.View;
import android.view.ViewTreeObserver;

final class RunOnPreDraw implements ViewTreeObserver.OnPreDrawListener {

    final View view;

    final Runnable action;

    RunOnPreDraw(View view, Runnable action) {
        this.view = view;
        this.action = action;
    }

    @Override
    public boolean onPreDraw() {
        // Unregisters first, because pre-draw fires on every frame and the action must run only
        // once.
        this.view.getViewTreeObserver().removeOnPreDrawListener(this);
        action.run();
        // Returning true lets the current draw go ahead.
        return true;
    }
}
