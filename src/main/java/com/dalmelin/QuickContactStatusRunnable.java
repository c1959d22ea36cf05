/*
 * Refreshes the quick-contact floating layout, tints the status bar, then queues a delayed refresh
 * to run after the layout's next pass.
 */
package com.dalmelin;

import android.os.Build;

import com.lanvedor.util.FloatingChildLayout;

class QuickContactStatusRunnable implements Runnable
{
    final QuickContactActivity activity;
    
    QuickContactStatusRunnable(final QuickContactActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void run() {
        QuickContactActivity.getFloatingLayout(this.activity).invalidate();
        // The status bar color setter exists only from API 21, so older devices skip the tint.
        if (Build.VERSION.SDK_INT >= 21) {
            this.activity.getWindow().setStatusBarColor(this.activity.getResources().getColor(R.color.primary_dark));
        }
        FloatingChildLayout.postOnLayout(QuickContactActivity.getFloatingLayout(this.activity), (Runnable)new DelayedRefreshRunnable(this));
    }
}
