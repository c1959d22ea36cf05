package com.lanvedor.util;

import android.view.View;
import android.view.ViewTreeObserver;

final class OneShotDrawListener implements ViewTreeObserver.OnDrawListener {
    final View view;
    final Runnable action;

    OneShotDrawListener(View view, Runnable action) {
        this.view = view;
        this.action = action;
    }

    @Override
    public void onDraw() {
        // a draw listener cannot be removed while the draw listeners run: remove it right after
        this.view.getHandler().postAtFrontOfQueue(() -> this.view.getViewTreeObserver().removeOnDrawListener(this));
        this.action.run();
    }
}
