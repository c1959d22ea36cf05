/*
 * Posted task that tells the activity's list view a focusable view is available, so the list can
 * take focus once the task runs.
 */
package com.dalmelin;

class ListFocusRunnable implements Runnable {
    final DialogToastListActivity activity;

    ListFocusRunnable(DialogToastListActivity dialogToastListActivity) {
        this.activity = dialogToastListActivity;
    }

    @Override
    public void run() {
        this.activity.listView.focusableViewAvailable(this.activity.listView);
    }
}
