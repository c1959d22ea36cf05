/*
 * Finishes the given DialogToastActivity whenever the view this listener is attached to is
 * clicked.
 */
package com.dalmelin;

import android.view.View;

class DialogCloseClickListener implements View.OnClickListener {
    final DialogToastActivity activity;

    DialogCloseClickListener(DialogToastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
