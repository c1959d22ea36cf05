/*
 * Click handler for the Drive activity that first stops the bound service with code 10 and then
 * accepts the backup for that activity.
 */
package com.dalmelin.gdrive;

import android.view.View;

class GoogleDriveActivityClickListener implements View.OnClickListener {
    final GoogleDriveActivity activity;
    
    GoogleDriveActivityClickListener(GoogleDriveActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        GoogleDriveActivity.getService(activity).stopWithCode(10);
        GoogleDriveActivity.acceptBackupFor(activity);
    }
}
