/*
 * One-shot layout listener. After the next global layout of the conversations root view, it
 * detaches itself and refreshes the list item at the index held by the runnable's fragment holder.
 */
package com.dalmelin;

import android.view.ViewTreeObserver;

class ConversationsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final ArchiveUndoRunnable holder;
    
    ConversationsLayoutListener(final ArchiveUndoRunnable holder) {
        this.holder = holder;
    }
    
    @Override
    public void onGlobalLayout() {
        // Removing itself first keeps the refresh from running again on every later layout pass.
        ConversationsFragment.getRoot(this.holder.fragment.fragment).getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.holder.fragment.fragment.refreshItem(this.holder.fragment.index);
    }
}
