/*
 * Forwards every scroll event and every scroll-state change of a list to
 * ChatInfoLayout.onListScrolled for the owning layout. The positions, counts and state passed in
 * are ignored.
 */
package com.dalmelin;

import android.widget.AbsListView;

class ChatInfoScrollListener2 implements AbsListView.OnScrollListener {
    final ChatInfoLayout layout;
    
    ChatInfoScrollListener2(final ChatInfoLayout layout) {
        super();
        this.layout = layout;
    }
    
    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        ChatInfoLayout.onListScrolled(this.layout);
    }
    
    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        ChatInfoLayout.onListScrolled(this.layout);
    }
}
