/*
 * Calls TosUpdateActivity.launchDetails for the activity supplied at construction whenever the
 * view is tapped.
 */
package com.dalmelin;

import android.view.View;

import com.lanvedor.util.DebouncedClickListener;

class TosUpdateClickListener3  extends DebouncedClickListener {

    final TosUpdateActivity activity;

    TosUpdateClickListener3(TosUpdateActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onDebouncedClick(View view) {
        TosUpdateActivity.launchDetails(activity);
    }
}
