/*
 * One-shot pre-draw hook: just before the view's next draw, it calls release() on the ListChatInfo
 * logger and unregisters itself. Returning true lets that draw go ahead.
 */
package com.dalmelin;

import android.view.View;
import android.view.ViewTreeObserver;

class ListChatInfoPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final ListChatInfo info;
    final View view;

    ListChatInfoPreDrawListener(ListChatInfo info2, View view2) {
        this.info = info2;
        this.view = view2;
    }

    public boolean onPreDraw() {
        ListChatInfo.getLogger(this.info).release();
        this.view.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
