package com.dalmelin;

class WebSessionsRefreshRunnable implements Runnable {
    final WebSessionsListener holder;

    WebSessionsRefreshRunnable(WebSessionsListener holder) {
        this.holder = holder;
    }

    public void run() {
        WebSessionsActivity.getAdapter(this.holder.activity).setSessions(SessionManager.getAllEntries());
        if (WebSessionsActivity.getAdapter(this.holder.activity).getCount() > 0) {
            WebSessionsActivity.getEmptyView(this.holder.activity).setVisibility(0);
            WebSessionsActivity.getContentView(this.holder.activity).setVisibility(0);
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        WebSessionsActivity.getEmptyView(this.holder.activity).setVisibility(8);
        WebSessionsActivity.getContentView(this.holder.activity).setVisibility(8);
    }
}
