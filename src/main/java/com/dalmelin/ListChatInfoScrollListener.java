/*
 * Keeps the ListChatInfo header positioned while the list moves: every scroll callback recomputes
 * its offset. Scroll state changes are ignored.
 */
package com.dalmelin;

import android.widget.AbsListView;

class ListChatInfoScrollListener implements AbsListView.OnScrollListener {
	final ListChatInfo listChatInfo;

	ListChatInfoScrollListener(ListChatInfo listChatInfo) {
		this.listChatInfo = listChatInfo;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		ListChatInfo.updateHeaderOffset(this.listChatInfo);
	}

	@Override
	public void onScrollStateChanged(AbsListView view,
			int scrollState) {
	}
}
