/*
 * Forwards each click, together with the clicked view, to ViewSharedContactActivity.toggleRow for
 * the activity it holds.
 */
package com.dalmelin;

import android.view.View;

class ViewSharedContactClickListener implements View.OnClickListener {
    final ViewSharedContactActivity activity;

    ViewSharedContactClickListener(ViewSharedContactActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        ViewSharedContactActivity.toggleRow(this.activity, v);
    }
}
