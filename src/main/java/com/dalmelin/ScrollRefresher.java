/*
 * Refreshes the chat info layout on every scroll callback and on every change of scroll state,
 * ignoring the positions passed in.
 */
package com.dalmelin;

import android.widget.AbsListView;

class ScrollRefresher implements AbsListView.OnScrollListener {
    final ChatInfoScrollRunnable holder;

    ScrollRefresher(ChatInfoScrollRunnable scrollRunnable) {
        holder = scrollRunnable;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visible, int total) {
        // onScroll fires repeatedly while the list moves, so refresh runs at that rate.
        ChatInfoLayout.refresh(holder.chatInfoLayout);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        ChatInfoLayout.refresh(holder.chatInfoLayout);
    }
}
