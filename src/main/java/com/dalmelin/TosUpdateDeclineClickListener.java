/*
 * On a debounced decline click, calls DisplayHelper.reset with the base context, then dismisses
 * the activity. No acceptance is recorded.
 */
package com.dalmelin;

import android.view.View;

import com.lanvedor.util.DebouncedClickListener;

class TosUpdateDeclineClickListener extends DebouncedClickListener {
    final TosUpdateActivity activity;

    TosUpdateDeclineClickListener(TosUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDebouncedClick(View view) {
        DisplayHelper.reset(this.activity.getBaseContext());
        TosUpdateActivity.dismiss(this.activity);
    }
}
