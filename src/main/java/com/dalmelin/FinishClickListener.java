/*
 * Click listener that closes the given Activity by calling finish on it whenever its view is
 * clicked.
 */
package com.dalmelin;

import android.app.Activity;
import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final Activity activity;

    FinishClickListener(Activity act) {
        activity = act;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
