/*
 * On a debounced accept click, records acceptance for the activity's share account and calls
 * App.stripQueryPart with the same value. It then dismisses the activity.
 */
package com.dalmelin;

import android.view.View;

import com.lanvedor.util.DebouncedClickListener;

class TosUpdateAcceptClickListener extends DebouncedClickListener {
    final TosUpdateActivity activity;

    TosUpdateAcceptClickListener(TosUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDebouncedClick(View view) {
        DeviceUtils.recordTosAccepted(this.activity.getBaseContext(), TosUpdateActivity.getShareAccount(this.activity));
        App.stripQueryPart(TosUpdateActivity.getShareAccount(this.activity));
        // Dismissal comes last, after both calls that read from the activity.
        TosUpdateActivity.dismiss(this.activity);
    }
}
