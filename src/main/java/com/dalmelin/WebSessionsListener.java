/*
 * Reacts to completion by posting a WebSessionsRefreshRunnable to the activity's UI thread, unless
 * the activity is finishing. Progress reports are ignored.
 */
package com.dalmelin;

class WebSessionsListener implements AsyncStatusCallback {
    final WebSessionsActivity activity;

    WebSessionsListener(WebSessionsActivity activity) {
        this.activity = activity;
    }

    public void onProgress(int progress) {
    }

    public void onComplete() {
        if (!this.activity.isFinishing()) {
            this.activity.runOnUiThread(new WebSessionsRefreshRunnable(this));
        }
    }
}
