/*
 * Notifies the details adapter that its data changed and then calls
 * MessageDetailsActivity.scheduleRefresh, so the list is redrawn before the next refresh is
 * requested.
 */
package com.dalmelin;

class MessageDetailsRefresher2 implements Runnable {
    final MessageDetailsActivity activity;

    MessageDetailsRefresher2(MessageDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MessageDetailsActivity.getAdapter(this.activity).notifyDataSetChanged();
        MessageDetailsActivity.scheduleRefresh(this.activity);
    }
}
