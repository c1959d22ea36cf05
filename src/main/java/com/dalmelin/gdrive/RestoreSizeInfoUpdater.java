/*
 * Shows a precomputed restore-size text and hides the size-calculation spinner. It touches the
 * views only when GoogleDriveHelper.canShowDialog returns false, and it must run on the UI thread.
 */
package com.dalmelin.gdrive;

import android.view.View;
import android.widget.TextView;

import com.dalmelin.R;

class RestoreSizeInfoUpdater implements Runnable {
    final GoogleDriveActivity activity;
    final String sizeText;

    RestoreSizeInfoUpdater(GoogleDriveActivity activity, String sizeText) {
        this.activity = activity;
        this.sizeText = sizeText;
    }

    @Override
    public void run() {
        // Both views are used without null checks, so both ids must exist in the activity's
        // current layout whenever the update applies.
        TextView restoreSizeText = (TextView) activity.findViewById(R.id.gdrive_restore_size_info);
        View sizeProgress = activity.findViewById(R.id.calculating_transfer_size_progress_bar);
        if (!GoogleDriveHelper.canShowDialog(activity)) {
            restoreSizeText.setText(sizeText);
            sizeProgress.setVisibility(View.GONE);
        }
    }
}
