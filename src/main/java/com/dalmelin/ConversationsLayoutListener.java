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
        ConversationsFragment.getRoot(this.holder.fragment.conversationsFragment).getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.holder.fragment.conversationsFragment.refreshItem(this.holder.fragment.item);
    }
}
