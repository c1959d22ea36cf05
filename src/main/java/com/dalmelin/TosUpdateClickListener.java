/*
 * Click handler that restarts the terms page load: it cancels the activity's current load task,
 * allowing interruption, installs a new TosPageLoadTask and runs it through AsyncExecutors.
 */
package com.dalmelin;

import android.view.View;

import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.DebouncedClickListener;

class TosUpdateClickListener extends DebouncedClickListener {
    final TosUpdateDetailsActivity activity;
    
    TosUpdateClickListener(TosUpdateDetailsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onDebouncedClick(View v) {
        // A new task replaces the cancelled one rather than rerunning it; getLoadTask must return
        // non-null here, or cancel throws.
        TosUpdateDetailsActivity.getLoadTask(activity).cancel(true);
        TosUpdateDetailsActivity.setLoadTask(activity, new TosPageLoadTask(activity));
        AsyncExecutors.executeTask(TosUpdateDetailsActivity.getLoadTask(activity), new Void[0]);
    }
}
