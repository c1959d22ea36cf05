/*
 * One-shot global layout listener that scrolls an archived conversations list to a stored position
 * after the list has been laid out.
 */
package com.dalmelin;

import android.view.ViewTreeObserver;

class ArchivedLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final int position;
    final ArchivedConversationsFragment fragment;

    ArchivedLayoutListener(ArchivedConversationsFragment fragment, int position)
    {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onGlobalLayout()
    {
        // Removing itself first means the scroll happens only on the first layout pass, not on
        // every later relayout.
        fragment.getListView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        fragment.scrollToPosition(position);
    }
}
