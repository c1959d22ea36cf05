/*
 * Scrolls a horizontal scroll view to its right end on the first layout pass after it is
 * registered, then unregisters itself.
 */
package com.dalmelin;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

class ScrollToEndListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ChatInfoActivity activity;
    final HorizontalScrollView scrollView;

    ScrollToEndListener(ChatInfoActivity activity, HorizontalScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first so it scrolls only once, after the content width is
        // known.
        this.scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.scrollView.fullScroll(View.FOCUS_RIGHT);
    }
}
