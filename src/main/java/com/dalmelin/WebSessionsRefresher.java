/*
 * Notifies the activity's adapter that its data changed, then posts the activity's refresh
 * runnable on the app handler to run 30000 ms (30 seconds) later.
 */
package com.dalmelin;

class WebSessionsRefresher implements Runnable {
    final WebSessionsActivity activity;
    
    WebSessionsRefresher(final WebSessionsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        WebSessionsActivity.getAdapter(activity).notifyDataSetChanged();
        App.instance.getHandler().postDelayed(WebSessionsActivity.getRefreshRunnable(activity), 30000L);
    }
}
