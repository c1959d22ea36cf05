/*
 * Loads every session from SessionManager into the web sessions adapter. It then sets the empty
 * view and the content view to the same visibility, chosen by whether the adapter has any entries.
 */
package com.dalmelin;

import android.view.View;

class WebSessionsRefreshRunnable implements Runnable {
    final WebSessionsListener holder;

    WebSessionsRefreshRunnable(WebSessionsListener holder) {
        this.holder = holder;
    }

    public void run() {
        // The adapter gets the full entry list first, so the count check below uses the fresh
        // data.
        WebSessionsActivity.getAdapter(this.holder.activity).setSessions(SessionManager.getAllEntries());
        if (WebSessionsActivity.getAdapter(this.holder.activity).getCount() > 0) {
            WebSessionsActivity.getEmptyView(this.holder.activity).setVisibility(View.VISIBLE);
            WebSessionsActivity.getContentView(this.holder.activity).setVisibility(View.VISIBLE);
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        WebSessionsActivity.getEmptyView(this.holder.activity).setVisibility(View.GONE);
        WebSessionsActivity.getContentView(this.holder.activity).setVisibility(View.GONE);
    }
}
