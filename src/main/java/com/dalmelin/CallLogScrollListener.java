/*
 * Scroll listener for the call log list that asks CallLogActivity to refresh its header on each
 * scroll callback. Scroll state changes are ignored.
 */
package com.dalmelin;

import android.widget.AbsListView;

class CallLogScrollListener implements AbsListView.OnScrollListener {
    final CallLogActivity activity;

    CallLogScrollListener(CallLogActivity callLogActivity) {
        this.activity = callLogActivity;
    }

    public void onScrollStateChanged(AbsListView view, int state) {
    }

    /**
     * Fires repeatedly during a scroll, so the header refresh follows every position change.
     */
    public void onScroll(AbsListView v, int first, int last, int total) {
        CallLogActivity.refreshHeader(this.activity);
    }
}
